/*
 * Edits MP4 files at the track level with the mp4parser library: it adds a fixed subtitle track,
 * rebuilds a file without its first sound track, cuts a video and its sound to one span, and muxes
 * a video track with sound from an AAC or M4A file. Each operation builds an in-memory Movie from
 * parsed tracks, renders it with DefaultMp4Builder and writes the container to a FileOutputStream
 * channel. The two merge methods report through the listener set on the shared instance, while the
 * static methods and cropMp4 return a value or throw.
 */
package com.sybelio.mix.library.video;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.sybelio.mix.library.util.CommonTimerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CommonAudioCodecMp4 {

	public interface ComposeAudioMergeInterface {
		void composeSuccess();

		void composeFail(String message);

	}

	private static CommonAudioCodecMp4 mCommonAudioCodecMp4;

	private ComposeAudioMergeInterface onCompleteListener;
	
	/**
	 * Lazily creates one shared instance; the listener set on it applies to every later merge
	 * call.
	 */
	public static CommonAudioCodecMp4 getInstance() {
		if (mCommonAudioCodecMp4 == null) {
			mCommonAudioCodecMp4 = new CommonAudioCodecMp4();
		}
		return mCommonAudioCodecMp4;
	}

	/**
	 *  加字幕
	 */

	public static void addTextSubtitles(String srcMp4Path, String outMp4Path)
			throws IOException {
		// Adds five consecutive lines counting down from Five to one, each spanning 1000 units,
		// then a one-unit blank line after a one-unit gap.
		Movie movie = MovieCreator.build(srcMp4Path);
		TextTrackImpl textTrack = new TextTrackImpl();
		textTrack.getTrackMetaData().setLanguage("eng");
		textTrack.getSubs().add(
				new TextTrackImpl.Line(0, 1000, "Five"));
		textTrack.getSubs().add(
				new TextTrackImpl.Line(1000, 2000, "Four"));
		textTrack.getSubs().add(
				new TextTrackImpl.Line(2000, 3000, "Three"));
		textTrack.getSubs()
				.add(new TextTrackImpl.Line(3000, 4000, "Two"));
		textTrack.getSubs()
				.add(new TextTrackImpl.Line(4000, 5000, "one"));
		// 添加一帧空白
		textTrack.getSubs().add(
				new TextTrackImpl.Line(5001, 5002, " "));

		movie.addTrack(textTrack);
		Container out = new DefaultMp4Builder().build(movie);
		FileOutputStream fos = new FileOutputStream(new File(
				outMp4Path));
		out.writeContainer(fos.getChannel());
		fos.close();
	}
	
	/**
	 * 去除Mp4视频中的第一条音轨，其余轨道写入输出文件
	 * 
	 * @param vedioPath
	 *            输入视频路径
	 * @param audioPath
	 *            输出路径
	 * @return 输出路径，失败时返回空字符串
	 */
	public static String extrAudioTrackByMp4(String vedioPath,String audioPath){
		try {
			long lastTime = System.currentTimeMillis();
			Movie movie = MovieCreator.build(vedioPath);// 读入视频文件

			List<Track> tracks = movie.getTracks();
			Track audioTrack = null;
			// Takes the first track whose handler starts with soun; any other tracks stay in the
			// list.
			for (Track track : tracks) {
				if (track.getHandler().startsWith("soun")) {
					audioTrack = track;
					break;
				}
			}

			if (audioTrack != null) {
				tracks.remove(audioTrack);
			}
			Container mp4file = new DefaultMp4Builder().build(movie);// 把数据写至mp4file

			// 创建输出文件
			File output = new File(
					audioPath);
			// Deletes any existing file at the output path before writing.
			if (output.exists()) {
				output.delete();
			}

			FileOutputStream fos = new FileOutputStream(output);
			mp4file.writeContainer(fos.getChannel());// 写入到file

			fos.close();
			
			CommonTimerUtil.getDistanceTime(lastTime);
			return audioPath;
		} catch (Exception e) {
		}
		// Any exception, from parsing through writing, ends here, so callers check for the empty
		// string instead of catching.
		return "";
	}

	/**
	 * 设置监听器
	 */
	public void setOnCompleteListener(
			ComposeAudioMergeInterface onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * 裁剪mp4
	 * 
	 * @throws IOException
	 */
	public void cropMp4(String videoPath, long startPercent, long endPercent,
			String outputPath) throws IOException {
		Movie movie = MovieCreator.build(videoPath);
		Track videoTrack = null;
		// Neither loop breaks, so each keeps the last matching track.
		for (Track track : movie.getTracks()) {
			if ("vide".equals(track.getHandler())) {
				videoTrack = track;
			}
		}

		Track audioTrack = null;
		for (Track track : movie.getTracks()) {
			if ("soun".equals(track.getHandler())) {
				audioTrack = track;
			}
		}

		Movie outMovie = new Movie();
		// startPercent and endPercent are passed to CroppedTrack as the video track's from and to
		// sample values; the sound track is cropped at the samples covering the same time span.
		outMovie.addTrack(new AppendTrack(new CroppedTrack(videoTrack,
				startPercent, endPercent)));
		outMovie.addTrack(new AppendTrack(new CroppedTrack(audioTrack,
				timeToSample(audioTrack, sampleToTime(videoTrack, startPercent)),
				timeToSample(audioTrack, sampleToTime(videoTrack, endPercent)))));

		Container out = new DefaultMp4Builder().build(outMovie);
		FileOutputStream fos = new FileOutputStream(new File(outputPath));
		out.writeContainer(fos.getChannel());
		fos.close();
	}

	/**
	 * Converts a sample index to seconds by summing the durations of the samples before it and
	 * dividing by the timescale; with durations of 1024 and timescale 44100, sample 10 gives 10240
	 * / 44100, about 0.232 s. Indices past the end sum every duration.
	 */
	private static double sampleToTime(Track track, long sample) {
		long[] durations = track.getSampleDurations();
		long ticks = 0;
		for (int i = 0; i < sample && i < durations.length; i++) {
			ticks += durations[i];
		}
		return (double) ticks / track.getTrackMetaData().getTimescale();
	}

	/**
	 * Returns the index of the first sample that starts at or after the given time, or the sample
	 * count if the track ends first. With durations of 1024 and timescale 44100, time 0.05 passes
	 * starts 0, 0.0232 and 0.0464 and stops at 3072 ticks, about 0.0697 s, returning 3.
	 */
	private static long timeToSample(Track track, double time) {
		long[] durations = track.getSampleDurations();
		double timescale = track.getTrackMetaData().getTimescale();
		long ticks = 0;
		int i = 0;
		while (i < durations.length && ticks / timescale < time) {
			ticks += durations[i];
			i++;
		}
		return i;
	}

	/**
	 * Mp4和Aac合成 
	 * 
	 * @param audioPath
	 *            音频路径（aac）
	 * @param videoPath
	 *            视频路径（mp4）
	 * @param outputPath
	 *            输出路径（mp4）
	 */
	public void mergeAacAndMp4(String audioPath, String videoPath,
			String outputPath) {
		try {

			// Uses the first track from the video file whose handler starts with vide, and the
			// whole AAC file as a raw AAC track.
			Movie videMovie = MovieCreator.build(videoPath);
			Track videoTrack = null;
			for (Track track : videMovie.getTracks()) {
				if (track.getHandler().startsWith("vide")) {
					videoTrack = track;
					break;
				}
			}
			FileDataSourceImpl fileImpl = new FileDataSourceImpl(audioPath);
			AACTrackImpl aacTrack = new AACTrackImpl(fileImpl);

			Movie outMovie = new Movie();

			// adding to movie
			outMovie.addTrack(videoTrack);
			outMovie.addTrack(aacTrack);

			// writing movie
			Container out = new DefaultMp4Builder().build(outMovie);
			FileOutputStream fos = new FileOutputStream(
					new File(outputPath));
			out.writeContainer(fos.getChannel());
			fos.close();
			// The AAC data source is closed only after the container has been written, which is
			// the last step that uses the track.
			fileImpl.close();
			if (onCompleteListener != null) {
				onCompleteListener.composeSuccess();
			}

		} catch (IOException e) {
			e.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e.getMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e.getMessage());
			}
		}
	}

	/**
	 * Mp4和M4a合成 
	 * 
	 * @param m4aPath
	 *            音频路径（m4a）
	 * @param mp4Path
	 *            视频路径（mp4）
	 * @param outPath
	 *            输出路径（mp4）
	 */
	public void mergeM4aAndMp4(String m4aPath, String mp4Path, String outPath) {
		try {

			// Here videoTrack receives the last sound track of the M4A file and adierTrack the
			// last video track of the MP4 file, and the video track is added first.
			Movie videMovie = MovieCreator.build(m4aPath);
			Track videoTrack = null;
			for (Track track : videMovie.getTracks()) {
				if ("soun".equals(track.getHandler())) {
					videoTrack = track;
				}
			}

			Movie mp4Movie = MovieCreator.build(mp4Path);
			Track adierTrack = null;
			for (Track track : mp4Movie.getTracks()) {
				if ("vide".equals(track.getHandler())) {
					adierTrack = track;
				}
			}

			Movie outMovie = new Movie();

			// adding to movie
			outMovie.addTrack(adierTrack);
			outMovie.addTrack(videoTrack);

			// writing movie
			Container out = new DefaultMp4Builder().build(outMovie);
			FileOutputStream fos = new FileOutputStream(new File(outPath));
			out.writeContainer(fos.getChannel());
			fos.close();
			// composeSuccess fires only after the output stream has been closed.
			if (onCompleteListener != null) {
				onCompleteListener.composeSuccess();
			}

		} catch (IOException e) {
			e.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e.getMessage());
			}
		}
	}
}
