/*
 * Opens a texture file for reading, or records a file as an output target, and keeps any failure
 * in EMsg instead of throwing. For input it reads a 16-byte header: bytes 0 to 6 must be "SIMISA@"
 * and bytes 12 to 15 "@@@@". Byte 7 then chooses between plain data (mode 2, length = file size
 * minus 16) and a deflated body read through an InflaterInputStream (mode 3, length taken from the
 * header at offset 8). read returns one block of Len bytes and updates the counters that getStat
 * reports. close shuts the input stream and sets mode back to OB.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.InflaterInputStream;

class TSTexture implements Serializable {

final static protected String IdStr =
" 3.4.06 07.12.2009";

	final protected static int IN = -1;
	final protected static int OB = 0;
	final protected static int OC = 1;

	private File Fle;
	private String FNme;

	private String EMsg;
	private BufferedInputStream IS;
	private int Len;
	private byte[] ibuf;
	private int mode;
	private int rc, rl;

	protected TSTexture(){
// ================
		this.Len = -1;
		this.ibuf = new byte[16];
	}
	// Modes:
	//
	// 2	Object Input uncompressed
	// 3	Object Input compressed
	// 4	Object Buffer Output<File>
	// 5	Object Call Output<File>

	protected TSTexture(
		final File fle,
		final int mode){
// ================
		this();
		this.Fle = fle;
		FNme = Fle.getAbsolutePath();
		EMsg = null;

		// Only IN, OB and OC are accepted, e.g. mode 2 is refused with TSTxtO01.
		if ((mode < IN) || (mode > OC)){
			EMsg = TSLogg.getMsg("TSTxtO01", mode);
			return;
		}
//
// Output:
//
		if (mode >= 0){
			if (Fle.exists() && Fle.isDirectory()){
				EMsg = TSLogg.getMsg("TSTxtO02", FNme);
				return;
			}
			EMsg = TSLogg.getMsg("TSTxtO11", mode);
				// Output modes are kept 4 higher, so OB becomes 4 and OC becomes 5; this keeps
				// them apart from the input modes 2 and 3.
				this.mode = mode + 4;

			// The counters start at one record and 16 bytes, which counts the header.
			rc = +1;
			rl = 16;
			return;
		}
//
// Input:
//
		if (Fle.exists() == false){
			EMsg = TSLogg.getMsg("TSTxtO21", FNme);
			return;
		}

		if (Fle.isDirectory()){
			EMsg = TSLogg.getMsg("TSTxtO22", FNme);
			return;
		}

		FileInputStream FS;
		try{
			FS = new FileInputStream(Fle);
		}catch (final FileNotFoundException e){
			System.err.println(e.toString());
			EMsg = TSLogg.getMsg("TSTxtO23", FNme);
			return;
		}

		int nc;
		try{
			nc = FS.read(ibuf);
		}catch (final IOException e){
			System.err.println(e.toString());
			try{
				FS.close();
			}catch (final IOException e1){
			}
			EMsg = TSLogg.getMsg("TSTxtO24", FNme);
			return;
		}
		// A file shorter than the header, or one whose read stops early, fails here with the byte
		// count obtained.
		if (nc != 16){
			try{
				FS.close();
			}catch (final IOException e){
			}
			EMsg = TSLogg.getMsg("TSTxtO25", FNme, nc);
			return;
		}

		if (new String(ibuf, 0, 7).equals("SIMISA@") == false){
			try{
				FS.close();
			}catch (final IOException e){
			}
			EMsg = TSLogg.getMsg("TSTxtO26", FNme, new String(ibuf, 0, 7));
			return;
		}
		if (new String(ibuf, 12, 4).equals("@@@@") == false){
			try{
				FS.close();
			}catch (final IOException e){
			}
			EMsg = TSLogg.getMsg("TSTxtO27", FNme, new String(ibuf, 12, 4));
			return;
		}

		if (ibuf[7] == '@'){			// uncompressed
			// The plain body runs from the end of the header to the end of the file, so its size
			// comes from the file length.
			Len = (int)(Fle.length() - 16);
			IS = new BufferedInputStream(FS);
			this.mode = 2;
		}else{					// compressed
			Len = (int)TSFleOutStream.getInt(4, ibuf, 8);
			IS = new BufferedInputStream(new InflaterInputStream(FS));
			this.mode = 3;
		}
		return;
	}

	protected final String close(){
// ================
		EMsg = null;
		if (Fle == null){
			return TSLogg.getKey ("TSTxtC01");
		}

		// Input modes close the stream and then fall through to the shared break. Mode OB means
		// the texture is already closed, and output modes hold no stream.
		switch (mode){

		case 2:			// In
		case 3:
			try{
				IS.close();
			}catch (final IOException e){
				System.err.println(e.toString());
			}

		case OB:			// closed
		case OB + 4:			// Out
		case OC + 4:			// Out
			break;

		default:
			return TSLogg.getMsg("TSTxtC11", mode);
		}

		mode = OB;
		return null;
	}

	protected final String getErr(){
// ================
		return EMsg;
	}

	protected final int getStat(
		final boolean rec){
// ================
		if (rec){
			// rec chooses the record count; otherwise the byte count is returned.
			return rc;
		}
		return rl;
	}

	protected final byte[] read(){
// ===========
		final byte[] Dta = new byte[Len];
		final int nc;
		try{
			nc = IS.read(Dta);
		}catch (final IOException e){
			System.err.println(e.toString());
			close();
			EMsg = TSLogg.getMsg("TSTxtO24", FNme);
			return null;
		}
		// rl adds the bytes the read actually returned, and rc counts the blocks read.
		rl += nc;
		rc++;
		return Dta;
	}

	protected final String toStr(){
// ================
		return "TSTexture{'"
			+ FNme + "',"
			+ Len + ",("
			+ mode + ")}";
	}

}
