/*
 * Serializes and parses one network message. toBytes writes a header of type, id and mode, then a
 * body chosen by mode: 1 is name and code, 2 the player list, 3 the player list plus a full
 * Snapshot of the table, and 4 code, name and a Coord. It then puts a 4-byte length in front of
 * everything. parse reads the same layout back and fills only the fields for the mode it finds.
 * The write order and the read order must match exactly, because nothing in the stream names the
 * fields.
 */
package app.net;

import android.util.SparseArray;

import app.cards.table.Action;
import app.cards.table.CellSpec;
import app.cards.table.Coord;
import app.cards.table.Snapshot;
import app.cards.table.StateManager;
import app.cards.table.TileGroup;
import app.core.PacketBuffer;

import app.util.ByteUtils;

import java.util.Vector;

public class Request {
	public SparseArray<PlayerInfo> players;
	public int id, code, type, mode;
	public String name;
	public Snapshot data;
	public Coord coord;
	public Request(){}
	public Request(int type, int mode){
		this.type=type; this.mode=mode;
	}
	public byte[] toBytes(){
		PacketBuffer buffer=new PacketBuffer();
		buffer.writeInt(type);
		buffer.writeInt(id);
		buffer.writeInt(mode);
		if(mode==1){
			buffer.writeString(name);
			buffer.writeInt(code);
		}
		else if(mode==2){writePlayers(buffer);}
		else if(mode==3){//mode=3
			writePlayers(buffer);
			buffer.writeInt(data.stage);
			buffer.writeIntArray(data.hand);
			
			buffer.writeInt(data.entry.seat);
			buffer.writeIntArray(data.entry.cards);
			
			// Each array goes out as a count followed by its elements; parse uses that count to
			// size the array it allocates.
			int len1=data.entries.length;
			buffer.writeInt(len1);
			for(int i=0;i<len1;i++){
				Coord ca=data.entries[i];
				buffer.writeInt(ca.seat);
				buffer.writeIntArray(ca.cards);
			}
			int len2=data.groups.length;
			buffer.writeInt(len2);
			for(int i=0;i<len2;i++){
				CellSpec cb=data.groups[i];
				buffer.writeInt(cb.row);
				buffer.writeInt(cb.column);
				buffer.writeInt(cb.value);
				buffer.writeBoolean(cb.locked);
				buffer.writeString(cb.label);
				buffer.writeIntArray(cb.cells);
			}
			//result
			StateManager rs=data.result;
			buffer.writeBoolean(rs.canPlay);
			buffer.writeBoolean(rs.canSkip);
			buffer.writeBoolean(rs.mixed);
			buffer.writeInt(rs.selectedIndex);
			buffer.writeIntArray(rs.values);
			int len3=rs.choices.length;
			buffer.writeInt(len3);
			
			for(int i=0;i<len3;i++){
				TileGroup cc=rs.choices[i];
				buffer.writeInt(cc.kind);
				// Each TileGroup is written as its kind, then the number of tile arrays, then each
				// array.
				Vector<int[]> vec=cc.tiles;
				int len4=vec.size();
				buffer.writeInt(len4);
				for(int j=0;j<len4;j++){
					buffer.writeIntArray(vec.get(j));
				}
			}
			Action op=data.pack;
			buffer.writeInt(op.selectedIndex);
			buffer.writeIntArray(op.states);
			buffer.writeIntArray(op.selected);
			int len=op.labels.length;
			buffer.writeInt(len);
			for(int i=0;i<len;i++){
				buffer.writeString(op.labels[i]);
			}
		}else if(mode==4){
			buffer.writeInt(code);
			buffer.writeString(name);
			buffer.writeInt(coord.seat);
			buffer.writeIntArray(coord.cards);
		}
		// The prefix is copied first and the chunks follow in order, so the result is
		// [size][type][id][mode][body]. With four-byte ints, as parse's fixed offsets assume, a
		// mode-2 message with no players has a 16-byte body and a 20-byte result.
		int size=buffer.size;
		byte[] arr=new byte[size+4];
		byte[] sizeBytes=ByteUtils.intToBytes(size); //长度前缀
		buffer.copyBytes(arr, sizeBytes);
		for(int i=0;i<buffer.chunks.size();i++){
			byte[] b=buffer.chunks.get(i);
			buffer.copyBytes(arr, b);
		}
		return arr;
	}
	public final void writePlayers(PacketBuffer buffer){
		int len=players.size();
		buffer.writeInt(len);
		for(int i=0;i<len;i++){
			// Players are written in key order through valueAt, each as id, seat and name.
			PlayerInfo c=players.valueAt(i);
			int id=c.id, seat=c.seat;
			String name=c.name;
			buffer.writeInt(id); buffer.writeInt(seat); buffer.writeString(name);
		}
	}
	public void parse(byte[] bytes){
		int pos=0;
		int size=ByteUtils.readInt(bytes,pos);
		pos+=4;
		type=ByteUtils.readInt(bytes, pos);
		pos+=4;
		id=ByteUtils.readInt(bytes, pos);
		pos+=4;
		// The mode is at fixed offset 12, after the length prefix, type and id.
		mode=ByteUtils.readInt(bytes, 12);
		if(mode==1){
			// Mode 1 is read straight from bytes, which assumes writeString puts a length before
			// the string bytes: the length at 16, the name at 20, and the code right after it. For
			// a 100-byte array, lena may be at most 76. An out-of-range length returns and leaves
			// name and code unchanged.
			int lena=ByteUtils.readInt(bytes, 16);
			if(lena<0||lena>bytes.length-24){return;}
			name=new String(bytes,20,lena);
			code=ByteUtils.readInt(bytes, 20+lena);
		}
		PacketBuffer buffer=new PacketBuffer(bytes);
		// Position 16 skips the prefix and the three header ints, so PacketBuffer reads start at
		// the body.
		buffer.position=16;
		if(mode==2){readPlayers(buffer);}
		else if(mode==3){
			readPlayers(buffer);
			data=new Snapshot();
			data.stage=buffer.readInt();
			data.hand=buffer.readIntArray();
			data.entry=readCoord(buffer);
			// Counts taken from the stream size the arrays directly.
			data.entries=new Coord[buffer.readInt()];
			for(int i=0;i<data.entries.length;i++){data.entries[i]=readCoord(buffer);}
			data.groups=new CellSpec[buffer.readInt()];
			for(int i=0;i<data.groups.length;i++){
				CellSpec cb=new CellSpec();
				cb.row=buffer.readInt();
				cb.column=buffer.readInt();
				cb.value=buffer.readInt();
				cb.locked=buffer.readBoolean();
				cb.label=buffer.readString();
				cb.cells=buffer.readIntArray();
				data.groups[i]=cb;
			}
			StateManager rs=new StateManager();
			rs.canPlay=buffer.readBoolean();
			rs.canSkip=buffer.readBoolean();
			rs.mixed=buffer.readBoolean();
			rs.selectedIndex=buffer.readInt();
			rs.values=buffer.readIntArray();
			rs.choices=new TileGroup[buffer.readInt()];
			for(int i=0;i<rs.choices.length;i++){
				TileGroup cc=new TileGroup();
				cc.kind=buffer.readInt();
				int len4=buffer.readInt();
				// Tiles are added to cc.tiles without creating it here, so TileGroup must supply a
				// non-null Vector.
				for(int j=0;j<len4;j++){cc.tiles.add(buffer.readIntArray());}
				rs.choices[i]=cc;
			}
			data.result=rs;
			Action op=new Action();
			op.selectedIndex=buffer.readInt();
			op.states=buffer.readIntArray();
			op.selected=buffer.readIntArray();
			op.labels=new String[buffer.readInt()];
			for(int i=0;i<op.labels.length;i++){op.labels[i]=buffer.readString();}
			data.pack=op;
		}else if(mode==4){
			code=buffer.readInt();
			name=buffer.readString();
			coord=readCoord(buffer);
		}
	}
	public final Coord readCoord(PacketBuffer buffer){
		Coord c=new Coord();
		c.seat=buffer.readInt();
		c.cards=buffer.readIntArray();
		return c;
	}
	public final void readPlayers(PacketBuffer buffer){
		// Reading replaces the whole map. Players are keyed by id, so a repeated id keeps the last
		// entry.
		players=new SparseArray<PlayerInfo>();
		int len=buffer.readInt();
		for(int i=0;i<len;i++){
			int id=buffer.readInt();
			int seat=buffer.readInt();
			String name=buffer.readString();
			PlayerInfo c=new PlayerInfo();
			c.id=id;
			c.seat=seat;
			c.name=name;
			players.put(id, c);
		}
	}
}
