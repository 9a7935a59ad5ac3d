/*
 * Shared base for pen data handlers. It keeps the current stroke builder and the lists of uploaded
 * pages, and turns pen data into MsgPb messages. The constructor builds Props from app config,
 * device info and the SDK user id, then calls init, which subclasses can override. Connection
 * callbacks update the pen MAC and hub id. makeMeta stamps each message with those values plus SDK
 * state, and pushLineData routes finished lines to serviceDelegate according to
 * YQPenTools.userMode. pushEmptyLineData builds a data-less message, saves it and starts the
 * database upload.
 */
package com.sybelio.library.yqpensdk.core;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.socketf.YQPenSocketBridge;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YQPenBaseHandler {

    protected static final String TAG = "YQPenTsdHandler_PG";

    /**
     * Copied into Props.ver by getProps, and from there into the meta ver field.
     */
    protected final int version = 2;

    protected int errorLineNum;

    protected int errorTimeLineNum;

    protected YQBlueToothDelegate serviceDelegate;

    protected Props props;
    /**
     * Holds the raw device name from onPenConnected; makeMeta writes this value, not props.penMac,
     * into meta mac.
     */
    protected String penMac = "";
    /**
     * 上一笔
     */
    protected MsgPb.Msg.Data.Builder dotData = MsgPb.Msg.Data.newBuilder();
    /**
     * 连续笔
     */
    protected Boolean continuedFlag = false;

    protected Boolean offsideFlag = false;

    /**
     * 重传标识 0代表当前不处于重传中 1代表当前处于重传状态
     */
    protected int retain;

    /**
     * makeMeta sets meta retain to 1 when this is true and 0 otherwise, and passes it to
     * getTargetUid.
     */
    protected boolean isOffline = false;

    /**
     * init runs inside this constructor, so an override in a subclass sees that subclass's own
     * fields before their initializers have run.
     */
    public YQPenBaseHandler() {
        this.props = getProps();
        init(props);

    }

    protected void init(Props props) {

    }

    /**
     * Copies the existing dots so they survive clearDots, then writes them back with the new dot
     * at the end. A builder holding [a, b] ends up holding [a, b, dot].
     */
    protected void addDot(MsgPb.Msg.Dot dot) {
        List<MsgPb.Msg.Dot> dotList = dotData.getDotsList();
        List<MsgPb.Msg.Dot> newList = new ArrayList<>(dotList);
        newList.add(dot);
        dotData.clearDots();
        dotData.addAllDots(newList);
    }

    private StringBuilder pageString;
    private StringBuilder offlinePageString;

    /**
     * 记录上传的页面,离线和在线分开
     *
     * @param page 页码
     */
    protected void addPage(String page) {
        // The first page starts the builder and later pages are appended after a comma: "3" then
        // "5" gives "3,5".
        if (pageString == null) {
            pageString = new StringBuilder(page);
        } else {
            pageString.append(",").append(page);
        }
    }

    protected void addOfflinePage(String page) {
        if (offlinePageString == null) {
            offlinePageString = new StringBuilder(page);

        } else {
            offlinePageString.append(",").append(page);
        }
    }

    /**
     * 清空页码
     */
    protected void onPenDisConnect() {
        // The builders are emptied, not set to null, so later addPage and addOfflinePage calls
        // take the append branch.
        if (pageString != null) {
            pageString.delete(0, pageString.length());
        }
        if (offlinePageString != null) {
            offlinePageString.delete(0, offlinePageString.length());
        }
    }

    public String getPageSting() {
        return pageString == null ? "" : pageString.toString();
    }

    public String getOfflinePageSting() {
        return offlinePageString == null ? "" : offlinePageString.toString();
    }

    /**
     * 检查数据是不是空行
     */
    private boolean checkIsNotEmptyLine(MsgPb.Msg.Data data) {
        // Only data with exactly two dots can count as empty, and then only when the first dot has
        // x 0, which is what newStateDot produces. Any other dot count is treated as a real line.
        if (data.getDotsCount() == 2) {
            MsgPb.Msg.Dot dot = data.getDots(0);
            return dot.getX() != 0;
        }

        return true;
    }

    /**
     * 获取基础信息
     * 但尽量通过SDK代码进行获取
     */
    protected Props getProps() {
        Props props = new Props();
        props.setHubId("android");
        props.setPlatform("android");
        props.setApp(BaseAppInfoConfig.getAppKey());
        props.setDeviceId(DeviceInfoManager.getDeviceInfo().getDeviceId());
        // String concatenation stores the user id as text whatever its type.
        props.setUserId("" + YQPenSDKProxy.getInstance().getUserId());
        props.setVer(version);
        return props;
    }

    public void onPenConnected(String devicesName) {
        if (props == null) {
            props = getProps();
        }
        if (props != null) {
            // The pattern removes one leading ":" or one trailing "-", so "AB:CD-" becomes
            // "AB:CD".
            props.setPenMac(devicesName.replaceAll("^:|-$", ""));
        }
        penMac = devicesName;
    }

    public void onSocketConnected(String hubId) {
        if (props == null) {
            props = getProps();
        }
        if (props != null) {
            props.setHubId(hubId);
        }
    }

    /**
     * 推送一条空行数据，penTs 作为 flags 写入 meta，并保存后启动上传
     *
     * @param penTs       写入 meta 的 flags
     * @param devicesName 设备名
     */
    public void pushEmptyLineData(long penTs, String devicesName) {
        // props 为空时强制获取一次
        if (props == null) {
            props = getProps();
        }
        // The data carries only a timestamp and no dots, and penTs is stored as the meta flags.
        // The message goes to notifyMarkUpLine whatever the user mode is.
        MsgPb.Msg message = MsgPb.Msg.newBuilder()
                .setId(YQPenIdMaker.generateUmsId(penMac, YQPenCoreConstant.UmsType.DOT.getVal()))
                .setType(YQPenCoreConstant.UmsType.DOT.getVal())
                .setData(MsgPb.Msg.Data.newBuilder().setTimeLong(System.currentTimeMillis()))
                .setMeta(makeMeta(props, penTs)).build();
        serviceDelegate.notifyMarkUpLine(message);
        // The line is saved before the upload starts, so that upload can include it.
        YQPenDatabase.Companion.getInstance().saveLineData(message);
        // 启动上传
        YQPenDatabase.Companion.getInstance().initOrStartUpload(false);
    }

    protected MsgPb.Msg.Dot newStateDot(int type) {
        return MsgPb.Msg.Dot.newBuilder().setTimeLong(System.currentTimeMillis()).setType(type).setX(0).setY(0).setForce(0).build();
    }

    protected MsgPb.Msg.Meta makeMeta(Props props) {
        return makeMeta(props, 0);
    }

    protected MsgPb.Msg.Meta makeMeta(Props props, long targetPage) {
        return makeMeta(props, targetPage, "");
    }

    /**
     * An empty targetQid falls back to the SDK's target qid. The extra and targetUid values are
     * read from dotData's page and time, so dotData must hold the current stroke before this call.
     * When props is null, hubId becomes "" and ver becomes 0.
     */
    protected MsgPb.Msg.Meta makeMeta(Props props, long targetPage, String targetQid) {
        return MsgPb.Msg.Meta.newBuilder()
                .setMac("" + penMac)
                .setHubId(props == null ? "" : "" + props.getHubId())
                .setHubTime(new Date().getTime())
                .setUid("" + YQPenSDKProxy.getInstance().getUserId())
                .setVer(props == null ? 0 : props.getVer())
                .setRetain(isOffline ? 1 : 0)
                .setSupplier(YQPenTools.connect_pen_supplier.toUpperCase(Locale.ROOT) + "")
                .setBtType(YQPenSDKProxy.getInstance().getBtType())
                .setScene(YQPenSDKProxy.getInstance().getPbScene())
                .setExtra("" + YQPenSDKProxy.getInstance().getPbExtra(dotData.getPage()))
                .setTargetQid(Utils.isStringEmpty(targetQid) ? YQPenSDKProxy.getInstance().getTargetQid() : targetQid)
                .setFlags(targetPage)
                .setTargetUid(YQPenSDKProxy.getInstance().getTargetUid(dotData.getPage(), dotData.getTimeLong(), isOffline))
                .build();
    }


    protected void pushEventData(MsgPb.Msg message) {
        // Events are sent only when MQTT upload is enabled; otherwise they are dropped.
        if (YQPenTools.isUploadByMqtt) {
            YQPenSocketBridge.Companion.get().senEvent(message);
        }
    }

    public void pushLineData(MsgPb.Msg message) {
        //如果上传点为空，不进行上传操作
        //点笔数据过滤
        if (checkIsNotEmptyLine(message.getData())) {
            // Each user mode goes to a different delegate method. Other modes are dropped, and
            // correction mode forwards only data whose total is greater than 1.
            if (YQPenTools.userMode == UserEnum.MARKUP) {
                serviceDelegate.notifyMarkUpLine(message);
            } else if (YQPenTools.userMode == UserEnum.TEST) {
                serviceDelegate.notifyFlutterWithPB(message);
            } else if (YQPenTools.userMode == UserEnum.TEACHER || YQPenTools.userMode == UserEnum.STUDENT_JINSSHU) {
                serviceDelegate.showLineWithPB(message);
            } else if (YQPenTools.userMode == UserEnum.CORRECTION) { // 作业批改上传
                if (message.getData().getTotal() > 1) {
                    serviceDelegate.notifyCorrectionPointData(message);
                }
            }
        }
    }

    public int getErrorLineNum() {
        return errorLineNum;
    }

    public int getErrorTimeLineNum() {
        return errorTimeLineNum;
    }

    /**
     * Builds a new Dot carrying the same time, type, x, y and force.
     */
    protected MsgPb.Msg.Dot cloneDot(MsgPb.Msg.Dot dot) {
        return MsgPb.Msg.Dot.newBuilder()
                .setTimeLong(dot.getTimeLong()).setType(dot.getType()).setX(dot.getX())
                .setY(dot.getY()).setForce(dot.getForce()).build();
    }

    /**
     * Same effect as onSocketConnected: creates props if needed, then replaces only the hub id.
     */
    public void setHubId(String hubId) {
        if (props == null) {
            props = getProps();
        }
        if (props != null) {
            props.setHubId(hubId);
        }
    }
}
