/*
 * A square grid tile with an original position (Qx, Qz), a shifted position (nQx, nQz), a size Ql
 * and names derived from positions. getTNme encodes a position and size as a hex name or a
 * "-999999" error name; shft moves the tile and recomputes the shifted name; getNme adds file
 * suffixes to the original or the shifted name. crQuad finds the first cell of the tile's area
 * that no TSQuad in the QDef chain covers and puts a new TSQuad for it at the head of the chain.
 * crTle writes a tile file from numbered message templates, then a raw data file.
 */
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;

class TSTile implements Serializable, Comparable<TSTile> {

	final static protected String IdStr =
	" 3.3.06 28.11.2007";

	/**
	 * Per-level digit tables that getTNme indexes with the quarter (0 to 3) that a coordinate
	 * falls into; the z entry is XORed into the digit that the x entry set.
	 */
	final static private int[] K_xZf = {15, 14, 11, 10};
	final static private int[] K_zZf = { 0, 3, 12, 15};
	final static private int[][] K_lZf = {{12, 0}, {8, 4}};

	private int Qx, Qz;
	private int nQx, nQz;
	private int Ql;
	private String NmeA;
	private String NmeN;

	private TSQuad QDef;
	private boolean loT;

	private int Cnt;
	private boolean Flg;

	protected TSTile(){
	}

	protected TSTile(
		final int x,
		final int z,
		final int ql,
		final boolean lot,
		final String nme,
		final TSQuad quad){
// ==============
		this();
		Qx = this.nQx = x;
		Qz = this.nQz = z;
		Ql = ql;
		NmeA = NmeN = nme;

		QDef = quad;
		this.loT = lot;
		return;
	}

	protected final boolean chgFlag(
		final int flg){
// =============
		final boolean Old = Flg;
		if (flg != 0){
			// A positive flg sets the flag, a negative flg clears it and zero leaves it as it is;
			// the old value is returned either way.
			Flg = (flg > 0);
		}
		return Old;
	}

	protected TSQuad chgQDf(
		final TSQuad qDf){
// =============
		final TSQuad _QD = QDef;
		if (qDf != null){
			QDef = qDf;
		}
		return _QD;
	}

	/**
	 * Orders by |Qx|, then |Qz|, then signed Qx and Qz, so (-1,5) sorts before (2,0), and (-1,0)
	 * sorts before (1,0).
	 */
	public int compareTo(
		final TSTile tN){
//==============
		int dff = Math.abs(this.Qx) - Math.abs(tN.Qx);
		if (dff != 0){
			return dff;
		}
		dff = Math.abs(this.Qz) - Math.abs(tN.Qz);
		if (dff != 0){
			return dff;
		}
		dff = this.Qx - tN.Qx;
		if (dff != 0){
			return dff;
		}
		return this.Qz - tN.Qz;
	}

	protected TSQuad crQuad(){
// ===============
		if (loT){			// Low tile?
			return null;
		}

		for (int _x = 0; _x < Ql; _x++){
			nxtZ:
			for (int _z = 0; _z < Ql; ){
				final int __x = Qx + _x;
				final int __z = Qz + _z;

				// Each cell is tested against the whole QDef chain; a covered cell moves on to the
				// next z, and the first uncovered cell ends the search.
				for (TSQuad qDf = QDef; qDf != null; qDf = qDf.chgQDf(null)){
					if (qDf.isWrld(__x, __z)){
						_z++;
						continue nxtZ;
					}
				}

				final String nme = "w" + TSUtil.prFN(__x, __z, 6) + ".w";

				// The new quad links to the old head of the chain, so later calls skip this cell
				// too; null is returned once every cell is covered, and always for low tiles.
				final TSQuad quad = new TSQuad(__x, __z, nme, null, QDef);
				QDef = quad;
				return quad;
			}
		}
		return null;
	}

	protected String crTle(
		final File dir,
		final double elv){
// =============
		final DecimalFormat Dfmt = new DecimalFormat("000");

		final String[] fV = new String[5];
		fV[0] = TSUtil.putFV(elv - 3d, 0);
		fV[1] = TSUtil.putFV(elv, 0);
		fV[2] = getNme(5);
		fV[3] = getNme(9);
		fV[4] = getNme(11);

		String err = null;

		// getNme(3) is the shifted name plus ".t"; the templates receive elevation - 3, the
		// elevation, and the "_y.raw", "_e.raw" and "_n.raw" names.
		final File tFle = new File(dir, getNme(3));
		final String tFNme = tFle.getAbsolutePath();

		TSFileT FT = new TSFileT(tFle);
		err = FT.open(true, 3);
		if (err != null){
			return TSLogg.getMsg("TSTleC01", err, tFNme);
		}

		// Templates "TSTF*000" to "TSTF*999" are fetched in turn, with "000" padding the index,
		// e.g. 7 becomes "007"; the first empty result ends the file.
		for (int I = 0; I < 1000; I++){
			final String nTl = TSLogg.getMsg("TSTF*" + Dfmt.format(I), fV);
			if (nTl.length() == 0){
				break;
			}
			err = FT.putData(nTl);
			if (err != null){
				err = TSLogg.getMsg("TSTleC02", err, tFNme);
				break;
			}
		}
		String _err = FT.close();
		if (_err != null){
			err = TSLogg.getMsg("TSTleC03", _err, tFNme);
		}

		if (err != null){			// remove the incomplete tile file
			tFle.delete();
			return err;
		}

		final File rFle = new File(dir, fV[2]);
		final String rFNme = rFle.getAbsolutePath();

		BufferedOutputStream bO = null;
		try{
			bO = new BufferedOutputStream(new FileOutputStream(rFle));
		}catch (final IOException e){
			System.err.println(e.toString());
			err = TSLogg.getMsg("TSTleC04", rFNme);
		}

		if (err == null){
			int I = 0;
			try{
				for (; I < 65536; I++){	// write 256 * 256 byte pairs 0, 128
					bO.write(0);
					bO.write(128);
				}
			}catch (final IOException e){
				System.err.println(e.toString());
				err = TSLogg.getMsg("TSTleC04", rFNme, I);
			}
		}

		if (bO != null){
			try{
				bO.close();
			}catch (final IOException e){
				System.err.println(e.toString());
			}
		}
		if (err == null){
			return null;
		}

		rFle.delete();			// remove the incomplete .raw file
		return err;
	}

	protected TSTileC crTleC(){
// ===============
		return new TSTileC(nQx, nQz, Ql, this);
	}

	/**
	 * Takes a TSTile, so it overloads equals(Object) rather than replacing it; only Qx, Qz, Ql and
	 * loT are compared, so shifts and names do not count.
	 */
	protected boolean equals(
		final TSTile tN){
// ==============
		if (Qx != tN.Qx){
			return false;
		}
		if (Qz != tN.Qz){
			return false;
		}
		if (Ql != tN.Ql){
			return false;
		}
		if (loT != tN.loT){
			return false;
		}
		return true;
	}

	protected String getId(
		final boolean curN){
// =============
		if (curN){
			return ("" + Qx + " " + Qz);
		}
		return ("" + nQx + " " + nQz);
	}

	protected int getK(
		final boolean isX){
// ===============
		if (isX){
			return nQx;
		}
		return nQz;
	}

	protected int getLen(
		final int len){
// ===============
		return Math.max(len, Ql);
	}

	protected String getNme(
		final int nTyp){
// =============
		final String[] _sX = {
			"",
			".t",
			"_y.raw",
			"_f.raw",
			"_e.raw",
			"_n.raw",
			"_c.raw",
			"_d.raw"
		};

		String tNme = NmeN;
		int typ = nTyp;

		// A negative nTyp rebuilds the name from the original position; an even nTyp uses the
		// original name and an odd one the shifted name. typ / 2 then picks the suffix, e.g. 5
		// gives shifted name + "_y.raw", and any typ of 16 or more gives null.
		if (typ < 0){
			tNme = getTNme(Qx, Qz, Ql);
			typ = -typ;
		}else if (typ % 2 == 0){
			tNme = NmeA;
		}
		if (tNme == null){
			return null;
		}
		typ /= 2;
		if (typ > _sX.length - 1){
			return null;
		}
		return tNme + _sX[typ];
	}

	protected final static String getTNme(
		final int x,
		final int z,
		final int ql){
// ===============
		int _x = x;
		int _z = z;

		// Positions outside x -16384..16383 or z 0..16383, or a size below 1, give a fixed name
		// starting with "-999999".
		if (_x < -16384){
			return "-99999991";
		}
		if (_x > 16383){
			return "-99999993";
		}
		if (_z < 0){
			return "-99999995";
		}
		if (_z > 16383){
			return "-99999997";
		}
		if (ql < 1){
			return "-99999999";
		}

		_x	+= 16384;
		_z	+= 16384;
		final int hLvl = ql / 2;			// find Level

		int Lvl = 8192;
		int _L	= 0;			// find prefix
		int tID	= 0;

		// Worked case x = 0, z = 0, ql = 4096 (hLvl 2048): at Lvl 8192 both coordinates (16384)
		// fall in quarter 2, so tID = 11 ^ 12 = 7 and Lvl drops to 2048, which ends the loop.
		// K_lZf[0][0] then adds 12, so tID = 7 * 16 + 12 = 124 with two digits.
		while (Lvl > hLvl){
			tID = tID * 16 + K_xZf[_x / Lvl];
			_x	= _x % Lvl;
			tID = tID ^ K_zZf[_z / Lvl];
			_z	= _z % Lvl;
			_L++;
			Lvl /= 4;
		}
		// If ql / 2 is not one of the levels reached (8192, 2048, 512, ...), Lvl steps past it;
		// the name then gets the "_" prefix and no final K_lZf digit.
		if (Lvl < hLvl){
			return "_" + TSUtil.toHex(tID, _L);
		}

		tID = tID * 16 + K_lZf[_x / ql][_z / ql];
		_L++;
		return "-" + TSUtil.toHex(tID, _L);
	}

	protected String shft(
		final int dx,
		final int dz){
// =============
		int x = nQx + dx;
		// All range checks run before any field changes, e.g. nQz = 100 and dz = -200 returns
		// TSTleS03 and leaves the position as it was.
		if (x < -16384){
			return TSLogg.getMsg("TSTleS01", x);
		}
		if (x > 16383){
			return TSLogg.getMsg("TSTleS02", x);
		}
		int z = nQz + dz;
		if (z < 0){
			return TSLogg.getMsg("TSTleS03", z);
		}
		if (z > 16383){
			return TSLogg.getMsg("TSTleS04", z);
		}
		nQx += dx;
		nQz = z;
		// A tile without a name only moves; its shifted name is not computed.
		if (NmeA == null){
			return null;
		}
		NmeN = getTNme(nQx, nQz, Ql);
		if (NmeN.startsWith("-999999")){
			return TSLogg.getMsg("TSTleS05", NmeN, nQx, nQz);
		}
		return null;
	}


	protected final String toStr(){
// ============
		String str = "Tile{[" + Qx + "," + Qz + "]," + Ql
			+ ",[" + nQx + "," + nQz + "]-";
		if (QDef == null){
			str += "<N>";
		}else{
			str += "<Y>";
		}
		str += "-" + loT + "-" + Cnt + "}";
		return str;
	}

}
