/*
 * Keeps one process-wide registry of camera connections keyed by device id, and relays
 * IpCamManager callbacks to the matching P2PConnectController. setContext must run first, because
 * it stores the React context and registers this object as the manager's listener. The first
 * connectDevice call for an id builds a HostDevBean, records it in the device list, opens the P2P
 * session and stores a new controller; later calls reuse that controller. Connect and command
 * callbacks are looked up by the response's did and forwarded, and responses for unknown ids are
 * dropped.
 */
package com.raltazo.ihomecare.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.raltazo.ihomecare.CommUtil;
import com.raltazo.ihomecare.HostDevBean;
import com.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专门用来做消息分发的类  1P2PConnectController的创建
 */
public class P2PListenerController implements IpCamInterFace {

    private static final String TAG = P2PListenerController.class.getSimpleName();
    private IpCamManager m_IpCamManager;

    /**
     * Null until setContext runs; the preference read in createConnectInfo and every new
     * controller use it.
     */
    private ReactApplicationContext mContext;
    //存放 设备信息的列表
    private List<HostDevBean> devices = new ArrayList<HostDevBean>();
    //存放 key:did value:该did对应的连接信息
    private Map<String, P2PConnectController> connects = new HashMap<>();

    private P2PListenerController(){

    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class P2PListenerControllerHolder{
        private static final P2PListenerController instance = new P2PListenerController();
    }

    public static P2PListenerController getInstance(){
        return P2PListenerControllerHolder.instance;
    }

    public void setContext(ReactApplicationContext context){
        mContext = context;
        m_IpCamManager = IpCamManager.getInstance();
        m_IpCamManager.setContext(context);
        if(m_IpCamManager!=null){
            m_IpCamManager.setIpCamInterFace(this);
        }
    }

    /**
     * 连接设备信息
     * @param did  did
     * @param pwd  登陆密码
     */
    public boolean connectDevice(String did,String pwd){
        // A new entry is only stored after createConnectInfo has already asked the manager to
        // connect, and false is returned without checking its state; repeated calls refresh the
        // password and report checkHostState instead.
        P2PConnectController connect = connects.get(did);
        if(connect==null){
            LogUtil.i(TAG,"connect device:"+did);
            connect = new P2PConnectController(mContext,null);
            connect.mDevice = createConnectInfo(did,pwd);
            // createConnectInfo returns null only when an exception occurs before the bean is
            // built; nothing is stored then, so the next call starts over.
            if(connect.mDevice!=null ){
                connects.put(did,connect);
            }
            return false;
        }else{
            LogUtil.i(TAG,"device did has been init,do nothing"+ (connect.mDevice.online == 2));
            connect.mDevice.pw = pwd;
            return connect.checkHostState(connect.mDevice);
        }
    }

    /**
     * 移除，清除连接信息
     * @param did
     */
    public void removeAllApi(String did){
        LogUtil.i(TAG,"disConnect device:"+did);
        // Manager teardown runs even when no controller is stored for did; the devices list keeps
        // its entry.
        IpCamManager.getInstance().disConnect(did);
        IpCamManager.getInstance().removeApi(did);

        if (connects.containsKey(did)){
            connects.remove(did);
        }
    }

    /**
     * 根据did获取到 连接设置的相关信息
     * @param did did
     * @return 连接信息对象
     */
    public P2PConnectController getConnectCtl(String did){
        return connects.get(did);
    }

    public void printAllConnectMsg(){
        LogUtil.i(TAG,"start log all connect msg");
        // Iterating over a copy of the keys means a map change during logging cannot break the
        // loop; checkHostState is called for every entry.
        for(String key:new ArrayList<>(connects.keySet())){
            P2PConnectController con = connects.get(key);
            if(con == null) continue;
            LogUtil.i(TAG,"connect msg"+key+"did: "+con.mDevice.did+"isonline :"+con.checkHostState(con.mDevice));
        }
        LogUtil.i(TAG,"end log all connect msg");
    }

    /**
     * 重置一个设备对象的 密码
     * @param did 设备did
     * @param password 密码
     */
    public void resetDevicePwd(String did,String password){
        // Only the list entry changes, but createConnectInfo puts the same object into the list
        // and into the controller's mDevice, so that controller sees the new password too.
        int index = getHost(did);
        if(index>=0){
            HostDevBean hostDevBean = devices.get(index);
            hostDevBean.pw = password;
            devices.set(index,hostDevBean);
        }
    }

    private HostDevBean createConnectInfo(String did,String pwd){
        LogUtil.i(TAG,"createConnectInfo did:"+did);
        LogUtil.i(TAG, "dev_info:"+did+"--"+"IPCAM"+"--03");
        HostDevBean device = null;
        try {
            // The name, id and password all go through CommUtil.decode, and only the decoded id
            // and password reach the manager.
            String name = CommUtil.decode("IPCAM");
            did = did.substring(0,did.length());
            String strDid = CommUtil.decode(did);
            String pw = CommUtil.decode(pwd);
            device = new HostDevBean(0, name, strDid, pw, "03");
            // 本地记录数据
            device.phonestroetime = getValueForInt(device.did+"recordduration");
            // Manager type 1 marks the device as "ppcs", and any other value becomes "other".
            int  id = m_IpCamManager.getP2PTypeByID(strDid);
            if(id == 1){
                device.setPlatForm("ppcs");
            }else {
                device.setPlatForm("other");
            }

            //保存至device 列表中
            int index = getHost(did);
            if (index == -1) {
                devices.add(device);
            } else {
                devices.set(index, device); //数据改变
            }

            LogUtil.i(TAG,"will connect device "+device.toString());
            LogUtil.i(TAG,"mHostDatas zzzzz:" + devices);
            // connect is issued after initP2PApi for the same decoded id; connection status comes
            // back through this listener's onConnect.
            m_IpCamManager.initP2PApi(strDid);
            m_IpCamManager.connect(strDid, pw);

        } catch (Exception e) {
            LogUtil.i(TAG,"connect device error :"+e.toString());
            e.printStackTrace();
        }

        return device;
    }

    private int getValueForInt(String key){
        SharedPreferences info = mContext.
                getSharedPreferences("comm",
                        Context.MODE_PRIVATE);
        return info.getInt(key,0);
    }

    /**
     * Linear scan returning the first index whose did equals the argument, skipping null slots; -1
     * when nothing matches.
     */
    private int getHost(String did) {
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            HostDevBean host = devices.get(i);
            if (host != null) {
                if (host.did.equals(did)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    //===========================消息分发======================================
    /**
     * 将连接状态消息，发送给对应的连接对象进行处理
     */
    private void sendConnectStatus(P2p_Action_Response info){
        P2PConnectController connectController = getConnectControl(info);
        if(connectController!=null){
            connectController.onConnectStatusChanged(info);
        }
    }

    private void sendCMD(P2p_Action_Response info){
        P2PConnectController connectController = getConnectControl(info);
        if(connectController!=null){
            connectController.onReceiveCMD(info);
        }
    }

    /**
     * Same result as a map lookup by info.did: null info or an id without a controller yields
     * null, and both callers then drop the message.
     */
    private P2PConnectController getConnectControl(P2p_Action_Response info) {
        if(info==null){
            return null;
        }
        P2PConnectController controller = null;
        for(String key:connects.keySet()){
            if(key.equals(info.did)){
                controller = connects.get(key);
                break;
            }
        }
        return controller;
    }

    @Override
    public void onConnect(P2p_Action_Response info) {
        sendConnectStatus(info);
    }

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        LogUtil.i(TAG,"onCmdIn");
        sendCMD(response);
    }

    /**
     * Outgoing command, video and LAN search callbacks are accepted but do nothing here.
     */
    @Override
    public void onCmdOut(P2p_Action_Response response) {

    }

    @Override
    public void onVideo(P2p_Action_Response response) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lan_search_d) {

    }
}
