/*
 * Pushes each queued session's request to that session's host over a short-lived TCP connection,
 * then drops the sessions that were delivered. run repeats sendPending every 200 ms while holding
 * lock, so other code that takes the same lock can change the map between rounds. sessions is the
 * same SparseArray held by the Session passed in, so removals made here are visible there. Each
 * round records every id it tried in pass and only removes or resets entries afterwards, so the
 * map is not changed while it is walked by index.
 */
package app.net;

import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class ClientTask implements Runnable{
	public boolean running=false;
	public Session connection;
	public ReentrantLock lock;
	public Vector<Integer> pass;
	public SparseArray<SessionEntry> sessions;
	
	public ClientTask(Session connection){
		this.connection=connection;
		sessions=connection.sessions;
		lock=new ReentrantLock();
		pass=new Vector<Integer>();
	};
	public void run(){
		running=true;
		// The loop ends only when running is cleared from outside, and that is checked once per
		// round.
		while(running){
			lock.lock();
			try{
				sendPending();
			}finally{
				lock.unlock();
			}
			try{Thread.sleep(200);}catch(InterruptedException e){e.printStackTrace();}
		}
	};
	public void sendPending(){
		pass.clear();
		for(int i=0;i<sessions.size();i++){
			SessionEntry session=sessions.valueAt(i);
			// The request is serialized with the session's id in its header.
			session.request.id=session.info.id;
			String remoteHost=session.info.host;
			Socket socket=null;
			DataOutputStream dos=null;
			BufferedInputStream bis=null;
			try {
			    	socket=new Socket();
					socket.bind(null);
		            // The 200 ms connect timeout limits how long one unreachable host holds up the
		            // round. A timeout is an IOException and sets state 1.
		            socket.connect(new InetSocketAddress(remoteHost, 9903), 200);//建立socket连接
		            bis=new BufferedInputStream(socket.getInputStream());
		            dos=new DataOutputStream(socket.getOutputStream());
		            dos.write(session.request.toBytes());
		            dos.flush();
		            // State 2 means the bytes were written; nothing is read back through bis.
		            session.state=2;
			} catch (ConnectException e) {session.state=1;}
			catch (IOException e) {session.state=1;}
			finally{
				try {
					if(null!=bis){bis.close();}
					if(null!=dos){dos.close();}
					if(null!=socket){socket.close();}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Every session id is recorded here, whether the send succeeded or failed.
			pass.add(session.info.id);
		}
		//发送成功的移除，失败的重置
		for(int i=0;i<pass.size();i++){
			int id=pass.get(i);
			SessionEntry session=sessions.get(id);
			if(session!=null){
				// Delivered entries leave the map; failed ones go back to state 0. Every entry
				// still in the map is sent again next round, whatever its state.
				if(session.state==2){sessions.remove(id);}
				else if(session.state==1){session.state=0;}
			}
		}
	}
}
