/*
 * Bridges UDP datagrams to Android broadcasts. The listener binds the loopback address on the
 * given port, blocks in receive, and republishes each message's text as an ACTION_RECEIVE_UDP_MSG
 * intent with the extra "udp_message". run() only calls StartListen, so the thread running this
 * object owns the loop until stop() sets IsThreadDisable and closes the socket, which makes the
 * pending receive throw and the method return. send() posts text to the limited broadcast address
 * on the same port from a short-lived socket.
 */
package com.branenor.udppush;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.dorravik.wonderfulstore.util.LogUtil;
import com.branenor.helper.VKLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpHelper implements Runnable {

	public static final String SERVERIP = "127.0.0.1";
	
	private int port = 8888;
	
	public static final String ACTION_RECEIVE_UDP_MSG = "com.branenor.ukingmodule.udpmessage";

	DatagramSocket datagramSocket;
	InetAddress mInetAddress;

	public Boolean IsThreadDisable = false;

	private Context mContext;

	public UdpHelper(Context context, WifiManager manager, int port) {
		this.mContext = context;
		this.port = port;
	}

	public void StartListen() {
		// receive truncates datagrams longer than 548 bytes to that size.
		byte[] message = new byte[548];
		try {
			datagramSocket = new DatagramSocket(port,
					InetAddress.getByName(SERVERIP));
			datagramSocket.setBroadcast(true);
			DatagramPacket datagramPacket = new DatagramPacket(message,
					message.length);
			try {
				while (!IsThreadDisable) {
					VKLogger.d("UDP Demo", "准备接受");
					// 关键， 没有信息就一直在这等着
					datagramSocket.receive(datagramPacket);
					String strMsg = new String(datagramPacket.getData(),
							datagramPacket.getOffset(), datagramPacket
									.getLength()).trim();
					VKLogger.d("UDP Demo", "来自"
							+ datagramPacket.getAddress().getHostAddress()
									.toString() + "的消息  :" + strMsg);
					// lastSendMsg starts at 0, so the first message always passes. After one at t,
					// a message at t+2000 ms is logged but dropped, and one at t+3500 ms is
					// broadcast.
					if (System.currentTimeMillis() - lastSendMsg > 3000) { // 间隔3S发送
						VKLogger.d("UDP Demo", "间隔3S发送");
						lastSendMsg = System.currentTimeMillis();
						Intent intent = new Intent(ACTION_RECEIVE_UDP_MSG);
						intent.putExtra("udp_message", strMsg);
						mContext.sendBroadcast(intent);
					}

				}
			} catch (Exception e) {
				// Reached when stop() closes the socket during receive, which ends the listener.
				e.printStackTrace();
				return;
			} 
		} catch (SocketException e1) {
			e1.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	private long lastSendMsg;

	public void send(String msg) {
		if (null == msg) {
			msg = "Hello IdeasAndroid!";
		}
		int server_port = port;
		LogUtil.d("UDP Demo", "UDP发送数据:" + msg);
		DatagramSocket s = null;
		try {
			s = new DatagramSocket();
		} catch (SocketException e1) {
			e1.printStackTrace();
			return;
		}
		InetAddress local = null;
		try {
			local = InetAddress.getByName("255.255.255.255");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// The listener decodes with the platform default charset, matching this encoding on the
		// same platform.
		byte[] messageByte = msg.getBytes();
		DatagramPacket p = new DatagramPacket(messageByte, messageByte.length, local,
				server_port);
		try {
			s.send(p);
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
			s.close();
		}
	}

	@Override
	public void run() {
		LogUtil.d("UdpHelper", "start liste Udp Message");
		StartListen();
	}
	
	public void stop(){
		LogUtil.d("UdpHelper", "stop liste Udp Message");
		IsThreadDisable = true;
		// Null when stop() runs before the socket was bound or after the bind failed.
		if(datagramSocket != null){
			datagramSocket.close();
		}
	}

}
