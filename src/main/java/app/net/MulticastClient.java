/*
 * Exchanges Request packets as UDP datagrams. A Handler message with what==1 broadcasts a type-6
 * request to port 19903. If no broadcast address is known yet, that message only looks the address
 * up, so the first send happens on a later message. run blocks on the socket and passes each
 * received packet, parsed as a Request, to listener together with the sender's IP. socket, handler
 * and listener must be set before use. stop clears running, closes the socket to release a blocked
 * receive, and quits the handler's looper.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.cards.table.Listener;

import app.util.ByteUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class MulticastClient implements Runnable,Handler.Callback{
	public MulticastSocket socket;
	public InetAddress broadcast;
	public boolean running;
	public Handler handler;
	public Listener listener;
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			Request request=ByteUtils.createRequest(6);
			if(broadcast!=null){
				byte[] arr=request.toBytes();
				try{
					DatagramPacket packet=new DatagramPacket(arr,arr.length, broadcast, 19903);
					socket.send(packet);
				}catch(SocketException e){
					Log.v("TEST","Client sendPacket Socket:"+e.toString());
					e.printStackTrace();
				}catch(IOException e){
					Log.v("TEST","Client sendPacket IO:"+e.toString());
					e.printStackTrace();
				}
			}else{
				findBroadcastAddress();
			}
		}
		// Returning true tells Handler the message was handled.
		return true;
	}
	;
	public final void findBroadcastAddress(){
		try{
			Enumeration<NetworkInterface> interfaces=NetworkInterface.getNetworkInterfaces();
			while(interfaces.hasMoreElements()){
				NetworkInterface networkInterface = interfaces.nextElement();
				List<InterfaceAddress> addrs=networkInterface.getInterfaceAddresses();
				for (int i=0; i<addrs.size(); i++) {
					// The break leaves only the inner loop, so a later interface with a broadcast
					// address overwrites an earlier one; the last one found wins.
					InetAddress broadcast2=addrs.get(i).getBroadcast();
					if (broadcast2!= null) {
						broadcast= broadcast2;
						break;
					}
				}
			}
		}catch(SocketException e){
			Log.v("TEST","initBroadcast e:"+e.toString());
		}
	}
	public void stop(){
		if(running){
			running=false;
			// Closing the socket makes a blocked receive throw, so run gets back to its loop check
			// and sees running false.
			socket.close();
		}
		if(handler!=null){
			handler.getLooper().quit();
		}else{
			Log.v("TEST","MulticastClient handler==null");
		}
	}
	public void run(){
		// The same buffer and packet are reused for every datagram. Datagrams longer than 10000
		// bytes are cut to that length.
		byte[] recvBuf = new byte[10000];  
        DatagramPacket packet=new DatagramPacket(recvBuf,recvBuf.length);  
        running=true;
        while(running){
        	try{
        		socket.receive(packet);
    			Request request=new Request();
    			String ip=packet.getAddress().getHostAddress();
    			request.parse(recvBuf);
    			listener.onRequest(request,ip);
            }catch(IOException e){
            	Log.v("TEST","Client error:"+e.toString());
            	e.printStackTrace();
            }
        }
	}
}
