/*
 * Reshapes a behaviour log file for upload. Each CRLF-separated line is parsed as a JSON array,
 * and the lines are wrapped into one outer JSON array.
 */
package com.sybelio.statreport;

import android.content.Context;

import com.sybelio.logger.YrLogger;
import com.sybelio.utils.Utils;

import org.json.JSONArray;

public class StatReportBehaviourLog extends StatReportLogBase {

	private YrLogger mLogger = new YrLogger(StatReportBehaviourLog.class.getSimpleName());

	public StatReportBehaviourLog(Context context, String file_dir, String subSuffix, IStatReport iStatReport) {
		super(context, file_dir, subSuffix, iStatReport);
	}

	private String generateJsonByArray(String[] array) {
		if (Utils.isArrayEmpty(array)) {
			// An empty line array gives null, while an empty log gives "" in generateLogByType.
			return null;
		}
		JSONArray behaviourArrays = new JSONArray();
		for (int i = 0; i < array.length; i++) {
			try {
				// Lines that fail to parse as JSON arrays are skipped; the rest are kept. For
				// example, "[1,2]\r\n[3]" becomes "[[1,2],[3]]".
				behaviourArrays.put(new JSONArray(array[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return behaviourArrays.toString();

	}

	@Override
	protected String generateLogByType(String log) {
		if (Utils.isStringEmpty(log))
			return "";
		String[] behaviourArray = log.split("\r\n");


		return generateJsonByArray(behaviourArray);
	}
}
