/*
 * Keeps working state for one job: a number, five counters, a track node, a route, a file name and
 * one buffered input stream. Each chg* method stores its argument unless it is the "no change"
 * marker (null, or Integer.MIN_VALUE for the number) and returns the previous value, so passing
 * the marker reads the field. Open must come before either Read; Close drops the stream. With no
 * stream open, Read(byte[],int) and Close report the TSTmp001 key and Read() returns -2. $init
 * sets every field back to its start value.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class TSTemp extends TSOpts {

	protected static final String IdStr =
	" 3.4.00 11.02.2009";

	private int Nr;

	private int z1, z2, z3;
	private int z4, z5;

	private TSTrNde TrNde;
	private String FName;
	private TSRoute Rte;

	private BufferedInputStream bI;

	protected final void $init(){
// =============
		super.$init(0);
		Nr = Integer.MIN_VALUE;
		z1 = z2 = z3 = z4 = z5 = 0;
		TrNde = null;
		FName = null;
		Rte = null;
		bI = null;
	}

	protected TSTemp(){
		// Integer.MIN_VALUE marks the number as unset; chgNr treats the same value as "leave
		// unchanged".
		Nr = Integer.MIN_VALUE;
	}

	protected TSTemp(
		final int opts,
		final String fNme){
// ===============
		super(opts);
		FName = fNme;
	}

	protected TSTemp(
		final TSRoute rte,
		final int nr){
// =============
		this();
		Rte = rte;
		Nr = nr;
	}

	protected final String chgFNme(
		final String fNme){
// ================
		final String fn = FName;
		if (fNme != null){
			FName = fNme;
		}
		return fn;
	}

	protected final int chgNr(
		final int nr){
// ===============
		final int _nr = Nr;
		if (nr != Integer.MIN_VALUE){
			Nr = nr;
		}
		return _nr;
	}

	protected TSRoute chgRte(
		final TSRoute rte){
// ==============
		final TSRoute _rt = Rte;
		if (rte != null){
			Rte = rte;
		}
		return _rt;
	}

	protected final TSTrNde chgTrN(
		final TSTrNde tN){
// ===============
		final TSTrNde tn = TrNde;
		if (tN != null){
			TrNde = tN;
		}
		return tn;
	}

	protected final String Close(){
// ============
		if (bI == null){
			return TSLogg.getKey("TSTmp001");
		}
		// The stream reference is dropped even when close fails, so a later Read reports "not
		// open" instead of using a broken stream.
		try{
			bI.close();
		}catch (final IOException e){
			bI = null;
			return e.toString();
		}
		bI = null;
		return null;
	}

	protected final int incCnt1(
		int amt){
// ===============
		final int Cnt = z1;
		// A negative amount is limited to the current count so the counter stops at zero, e.g. z1
		// = 3 and amt = -5 gives amt = -3, z1 = 0 and a return of 3.
		if (amt < 0){
			amt = Math.max(amt, -Cnt);
		}
		z1 += amt;
		return Cnt;
	}

	protected final int incCnt2(
		int amt){
// ===============
		final int Cnt = z2;
		if (amt < 0){
			amt = Math.max(amt, -Cnt);
		}
		z2 += amt;
		return Cnt;
	}

	protected final int incCnt3(
		int amt){
// ===============
		final int Cnt = z3;
		if (amt < 0){
			amt = Math.max(amt, -Cnt);
		}
		z3 += amt;
		return Cnt;
	}

	protected final int incCnt4(
		int amt){
// ===============
		final int Cnt = z4;
		if (amt < 0){
			amt = Math.max(amt, -Cnt);
		}
		z4 += amt;
		return Cnt;
	}

	protected final int incCnt5(
		int amt){
// ===============
		final int Cnt = z5;
		if (amt < 0){
			amt = Math.max(amt, -Cnt);
		}
		z5 += amt;
		return Cnt;
	}

	protected final String Open(
		final File file){
// =============
		try{
			bI = new BufferedInputStream(new FileInputStream(file));
		}catch (final FileNotFoundException e){
			return e.toString();
		}
		return null;
	}

	protected final String Read(
		final byte[] buf,
		final int len){
// ==============
		if (bI == null){
			return TSLogg.getKey("TSTmp001");
		}

		final int rc;
		try{
			rc = bI.read(buf, 0, len);
		}catch (final IOException e){
			return e.toString();
		}
		// Any read shorter than len, including -1 at end of stream, is reported as TSTmp002 with
		// the count obtained and the count wanted; null means the full len bytes were read.
		if (rc < len){
			return TSLogg.getMsg("TSTmp002", null, rc, len);
		}
		return null;
	}

	protected final Integer Read()
		throws IOException{
// =======================
		if (bI == null){
			// -2 keeps "no stream" apart from the stream's own results: 0 to 255 for a byte and -1
			// at end of stream.
			return -2;
		}
		return bI.read();
	}

	protected final String toStr(){
// ===============
		return "TSTemp"
			+ "{" + Nr
			+ ",TrN=" + (TrNde == null ? "<null>" : "<set>")
			+ "," + z1
			+ "," + z2
			+ "," + z3
			+ "," + z4
			+ "," + z5
			+ ",Rte=" + (Rte == null ? "<null>" : "<set>")
			+ ",bInp=" + (bI == null ? "<null>" : "<set>")
			+ ",FNme=" + (FName == null ? "<null>" : "'" + FName + "'") + "}";
	}

}
