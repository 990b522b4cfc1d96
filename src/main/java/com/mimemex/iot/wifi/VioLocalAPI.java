/*
 * Keeps one TCP connection to a device and reports its life through OnDataReceiveListener. connect
 * starts a SocketThread, which opens the socket, publishes its streams into shared fields and then
 * loops reading. sendByteCmd writes to those same streams from short-lived threads. disconnect
 * sets isStop and closes everything, which ends a blocked read. Every listener callback runs on
 * the socket thread, not the caller's, and each connect and disconnect also logs an event through
 * ConfigDeviceEventReport.
 */
package com.mimemex.iot.wifi;

import com.mimemex.iot.data.enums.DeviceEventType;
import com.mimemex.iot.data.enums.DeviceNetworkType;
import com.mimemex.iot.device.report.ConfigDeviceEventReport;
import com.mimemex.iot.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * TCP 通信
 */
public class VioLocalAPI {

    public String logTag= "VioLocalAPI";

    private Socket mSocket;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private SocketThread mSocketThread;
    /**
     * Set by disconnect before the streams close, so the read loop can tell a requested stop from
     * a failure. It is reset to false after each successful connect.
     */
    private volatile boolean isStop = false;//通信
    private OnDataReceiveListener onDataReceiveListener = null;//数据回调

    public VioLocalAPI() {
    }

    /**
     * 打开socket,向socket发送IP数据
     *
     * @param ip   对端IP
     * @param port 对端端口
     */
    public void connect(String ip, int port) {
        // Interrupting does not by itself end the old thread's loop, which checks only isConnect
        // and isStop. When that thread's read fails, it finds it is no longer mSocketThread and
        // returns without callbacks.
        if(mSocketThread != null){
            mSocketThread.interrupt();
            mSocketThread = null;
        }
        ConfigDeviceEventReport.getInstance().addConnectEvent(DeviceEventType.APConnectEvent.APP_TCP_CONNECT_DEV.getType(), DeviceNetworkType.AP,"");
        mSocketThread = new SocketThread(ip, port);
        mSocketThread.start();
    }

    /**
     * 关闭socket
     */
    public void disconnect() {
        ConfigDeviceEventReport.getInstance().addConnectEvent(DeviceEventType.APConnectEvent.APP_TCP_CLOSE.getType(), DeviceNetworkType.AP,"");

        // The flag goes up before closing, so the read failure the close provokes is treated as a
        // stop. Nulling mSocket makes isConnect false, which also ends the loop.
        isStop = true;
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
            }

            if (mInputStream != null) {
                mInputStream.close();
            }

            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mSocketThread != null) {
            mSocketThread.interrupt();
        }
    }

    /**
     * 是否保持通信
     *
     * @return true/false
     */
    public boolean isConnect() {
        // False when no socket exists, which includes every time after disconnect.
        return mSocket != null ? mSocket.isConnected() : false;
    }

    /**
     * 发送命令
     *
     * @param data 命令
     */
    public void sendByteCmd(final byte[] data) {
        // Each call writes on its own new thread, so back-to-back calls have no guaranteed order
        // on the wire. With no open stream, the data is dropped without notice.
        new Thread(() -> {
            try {
                if (mOutputStream != null) {
                    mOutputStream.write(data);
                    mOutputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 发送中文数据
     *
     * @param msg 数据
     */
    public void sendChsPrtCmds(String msg) {
        try {
            // Encodes with GB2312 so Chinese text reaches the device in that charset.
            sendByteCmd(msg.getBytes("GB2312"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送纯英文数据
     *
     * @param msg 英文数据
     */
    public void sendStrCmds(String msg) {
        VLog.d(logTag,"发送指令-->"+msg);
        // Encodes with the platform default charset.
        sendByteCmd(msg.getBytes());
    }

    /**
     * 设置接收数据监听
     *
     * @param onDataReceiveListener 数据回调
     */
    public void setOnDataReceiveListener(OnDataReceiveListener onDataReceiveListener) {
        this.onDataReceiveListener = onDataReceiveListener;
    }

    /**
     * 接收数据监听接口
     */
    public interface OnDataReceiveListener {
        /**
         * 接收数据
         *
         * @param msg    数据
         * @param length 数据长度
         */
        void onDataReceive(String msg, int length);

        void onReadTimeOut();

        void onConnectSuccess();

        void onConnectFail();

        void disConnect();
    }

    public class SocketThread extends Thread {
        private String ip;
        private int port;

        public SocketThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            VLog.d(logTag,"SocketThread start ");
            super.run();
            try {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                InetAddress serverAddress = InetAddress.getByName(ip);
                mSocket = new Socket(serverAddress, port);
                // A read blocks for at most 10000 ms. No data within that window raises an
                // IOException, which the loop below reports as onReadTimeOut.
                mSocket.setSoTimeout(10000);
                if (!isConnect()) {
                    VLog.d(logTag,"SocketThread connect fail");
                    if (onDataReceiveListener != null) {
                        // disconnect runs only when a listener is set, and it runs before
                        // onConnectFail, so the listener already sees the closed state.
                        disconnect();
                        onDataReceiveListener.onConnectFail();
                    }
                    return;
                }
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();
                isStop = false;
                if (onDataReceiveListener != null) {
                    onDataReceiveListener.onConnectSuccess();
                }
            } catch (IOException e) {
                VLog.d(logTag,"SocketThread connect io exception = "+ e.getMessage() );
                e.printStackTrace();
                if (onDataReceiveListener != null) {
                    disconnect();
                    onDataReceiveListener.onConnectFail();
                }
                return;
            }
            VLog.d(logTag,"SocketThread connect over ");

            while (isConnect() && !isStop) {
                try {
                    byte[] buffer = new byte[1024];
                    if(mInputStream == null) return;
                    // Reads at most 1024 bytes per pass and decodes only the bytes read, using the
                    // default charset. A return of -1 means the peer closed the stream.
                    int len = mInputStream.read(buffer);
                    if (len < 0) {
                        disconnect();
                        break;
                    }
                    if (len > 0) {
                        if (onDataReceiveListener != null) {
                            onDataReceiveListener.onDataReceive(new String(buffer, 0, len), len);
                        }
                    }
                } catch (IOException e) {
                    VLog.d(logTag,"SocketThread read io exception = "+ e.getMessage() );
                    // A replaced thread returns quietly, and a stopped one breaks out to the
                    // disConnect callback. Any other error counts as a read timeout.
                    if (mSocketThread != this) return;
                    if (isStop) break;
                    if (onDataReceiveListener != null) {
                        disconnect();
                        onDataReceiveListener.onReadTimeOut();
                    }
                    e.printStackTrace();
                    return;
                }
            }

            VLog.d(logTag,"SocketThread isConnect()-->"+isConnect()+"   "+isStop+"    "+ this.isInterrupted());
            // Reached when the loop ends (stopped, peer closed, or socket no longer connected).
            // Other exception paths return before this.
            if (onDataReceiveListener != null) {
                onDataReceiveListener.disConnect();
            }
        }

    }

}
