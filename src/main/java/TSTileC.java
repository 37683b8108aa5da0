/*
 * A tile tree node with a position, size Ql, a next link, four child slots and an optional TSTile;
 * a node that holds a tile counts as a leaf. chgChld and chgNxt store only non-null arguments and
 * return the old value, so passing null reads the link. clear unlinks the node and returns its
 * former next node, so a caller can clear a chain by looping on the result. getId formats the
 * position in several styles chosen by div.
 */
import java.util.Arrays;

class TSTileC {

	final static protected String IdStr =
	" 3.6.03 05.07.2011";

	private int Qx, Qz;
	private int Ql;
	private TSTileC Nxt;
	private TSTileC[] Chld;
	private TSTile Tle;

	/**
	 * This constructor leaves Chld null, so chgChld on such a node returns null for any index.
	 */
	protected TSTileC(){
// =============
		Ql = 1;
		Chld = null;
	}

	protected TSTileC(
		final int x,
		final int z,
		final int ql){
// ===========
		Qx = x;
		Qz = z;
		Ql = ql;
		Nxt = null;
		Tle = null;
		Chld = new TSTileC[4];
		Arrays.fill(Chld, null);
		return;
	}

	protected TSTileC(
		final int x,
		final int z,
		final int ql,
		final TSTile tle){
// ================
		this(x, z, ql);
		Tle = tle;
		return;
	}

	protected TSTileC chgChld(
		final int idx,
		final TSTileC tC){
// ===============
		if (Chld == null){
			return null;
		}
		if ((idx < 0) || (idx >= Chld.length)){
			return null;
		}

		final TSTileC tc = Chld[idx];
		if (tC != null){
			Chld[idx] = tC;
		}
		return tc;
	}

	protected TSTileC chgNxt(
		final TSTileC tC){
// ============
		final TSTileC nx = Nxt;
		if (tC != null){
			Nxt = tC;
		}
		return nx;
	}

	protected boolean chkQl(
		final int Lvl){
// ===========
		if (this.Ql > Lvl){
			return true;
		}
		return false;
	}

	protected TSTileC clear(){
// ==========
		final TSTileC Nx = Nxt;
		Nxt = null;
		Tle = null;
		Arrays.fill(Chld, null);
		Chld = null;
		return Nx;
	}

	protected String getId(
		final int div){
// ==========
		switch (div){

		case -1:
			return "" + '[' + Qx + ',' + Qz + ']';

		// Integer division truncates toward zero, e.g. Qx = 1030 gives 2 and Qx = -600 gives -1.
		case 0:
			return TSUtil.prFN(Qx / 512, Qz / 512, 5);

		case - 2:
			return "\t\tTdFile  (" + Qx / 512 + " " + Qz / 512 + " )";

		default:
			// Zero or values below -2 print the raw position (divided by 1); positive values
			// divide by div.
			if (div < 1){
				return "( " + Qx / 1 + " " + Qz / 1 + " )";
			}
			return "( " + Qx / div + " " + Qz / div + " )";
		}
	}

	protected boolean isLeaf(){
// ============
		return (Tle != null ? true : false);
	}

	protected boolean isTile(
		final int x,
		final int z){
// ==========
		if (Qx != x){
			return false;
		}
		if (Qz != z){
			return false;
		}
		return true;
	}

	protected String toStr(){
// =========
		String str = "TileC{[" + Qx + "," + Qz + "]" + Ql + "-";
		if (Nxt == null){
			str += "<null>";
		}else{
			str += Nxt.getId(-1);
		}

		str += "-(";
		// The if is the loop's whole body, so a node without a child array prints empty
		// parentheses.
		for (int I = 0; I < 4; I++)
		if (Chld != null){
			if (I > 0){
				str += ",";
			}
			if (Chld[I] == null){
				str += "<null>";
			}else{
				str += Chld[I].getId(-1);
			}
		}
		str += ")-";

		if (Tle == null){
			str += "null";
		}else{
			str += Tle.toStr();
		}
		return str + '}';
	}

}
