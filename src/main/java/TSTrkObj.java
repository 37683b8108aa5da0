import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//****************************************************************************//
//**  TSTrkObj - TrackObject
//****************************************************************************//
/*
 * A track object
 */
class TSTrkObj extends TSUiD {
                        protected static final String    IdStr=" 3.4.01 03.03.2009";
 /*..........................................................................*/
	private final static int	valMsk = 0x07FE005F;
	private final static int	reqMsk = 0x80280005;
	private static int		addMsk = 0x6000008;
	private static String		reqNme[] = {
		"UiD", "SectionIdx", "FileName","Position", "QDirection/Matrix3x3" };
/*..........................................................................*/
	private TSShape			Sh;			// shape of object
	private String			Nme;		// adjusted name of object
	private String			NmeO;		// original name of object
	private double			Elv;		// elevation (=vertical displacement)
	private TSQPos			JNdeP;		// reference to associated JNode position
/*..........................................................................*/

/*..........................................................................*/
	/*
	 * create a mostly empty object of this class
	 */
	protected TSTrkObj () {
		super ();
		setOpt (1);
	}

/**..........................................................................*/
	/*
	 * create object of this class by INT & KUID
	 */
	protected TSTrkObj (final int oId, final int obSL) {
		super (oId, 0, obSL);
		Sh = null;
		NmeO = Nme = null;
		Elv = 0;
		JNdeP = null;
		// Options 1 and 7 are set on both value constructors; the empty constructor sets only
		// option 1.
		setOpt (1);
		setOpt (7);
	}

/**..........................................................................*/
	/*
	 * create object of this class from a 'static' object
	 */
	protected TSTrkObj (final TSStatic src) {
		super (src, 0);
		Sh = null;
		NmeO = Nme = src.chgNme (null);
		Elv = 0;
		JNdeP = null;
		setOpt (1);
		setOpt (7);
	}

////////////////////////////////////////////////////////////////////////////////

/**..........................................................................*/
	/*							adjHgt
	 * Apply the given value as a vertical (=height) adjustment in [m]
	 *	- use this message with caution wrt. to its effect !
	 *
	 * param inp:II hgt:DOUBLE			vertical adjustment in [m]
	 * return			String			result of the base adjustment or error key
	 */
	protected String adjHgt (double hgt) {
		// Without option 8 no joint node position is kept, so only the base object moves; with it
		// the JNode position must exist and is shifted by the same amount.
		if (! isOpt (8)) return super.adjHgt (hgt);
		// Returns the error key before anything moves, leaving the object unchanged.
		if (JNdeP == null) return TSLogg.getKey ("TSUidA11");
		JNdeP.addPosY (hgt);
		return super.adjHgt (hgt);
	}

/**..........................................................................*/
	/*
	 * change elev/y-value (vertical displacement) into given value
	 * param input:i  nElv:double = new value, NaN = no change
	 *	output:o		double = previous value
	 */
	protected double chgElv (final double nElv) {
		double	sav = this.Elv;
		// NaN means no change, so NaN can never be stored as elevation.
		if (! Double.isNaN (nElv)) this.Elv = nElv;
		return sav;
	}

/**..........................................................................*/
	/*
	 * change name of track object into given new name (unmodified !)
	 * param input:i  nNme:String = new name, null = no change
	 *	output:o		String = previous name
	 */
	protected String chgNme (final String nNme) {
		String	tmp = this.Nme;
		if  (nNme == null) return tmp;
		this.Nme = nNme;
		// Setting a name replaces both current and original names, so no modification remains and
		// option 12 is cleared.
		this.NmeO = nNme;
		clrOpt (12);
		return tmp;
	}

/**..........................................................................*/
	/*
	 * change reference to shape of track object into given reference
	 * param input:i  Sh:TSShape
	 *	output:o		Sh:TSShape = previous shape (reference)
	 */
	protected TSShape chgShR (final TSShape Sh) {
		TSShape	tmp = this.Sh;
		// A null shape leaves the current one, so this cannot clear the shape.
		if (Sh != null) this.Sh = Sh;
		return tmp;
	}

/**..........................................................................*/
	/*
	 * replay tuple definition of TreeTexture/SectionIdx/Elevation=y-Displacement/
	 * JNodePosn/SectionIdx=Shape/Linear =twice in lvl#2/Linear =twice in lvl#3
	 * param	: input :i	kind :int	replay String identifier			index:LSB
	 * param	: input :i	idx :int = replay level(0=transparent to 'StringTable'
	 * param	: input :i	chg :boolean = true = verbose mode (else logically)
	 * param	: input :i	add :boolean = true = unknown positions are replayed
	 * return	: String String for single value or no replay
	 */
	protected String crDef (final int kind, final int idx,
		final boolean chg, final boolean add) {
		switch (kind) {
		case 19 :
		{
			if (idx == 0) return super.crDef (kind, 0, chg, add);
			if (idx > 1) return null;
			// TreeTexture is replayed only for a modified name (option 12) yet writes the original
			// name NmeO.
			if (! isOpt (12)) return null;
			if (Nme == null) return null;
			return ("\t\tTreeTexture ( " + TSUtil.modStr (NmeO) + " )");
		}
		case 2 :
		{
			if (idx > 1) return null;
			String pfx;
			// Option 15 switches the prefix to Config and allows level 1; without it only level 0
			// replays.
			if (! isOpt (15)) {
				if (idx > 0) return null;
				pfx = "\t\tSectionIdx ( ";
			}
			else
				pfx = "\t\tConfig ( ";
			String val;
			if (Sh == null) {
				if (idx > 0) return null;
				if (chg) return TSLogg.getMsg ("TSUidD11", Nme);
				// Missing or unnumbered shapes fall back to the fixed index 4294967280, i.e.
				// 0xFFFFFFF0 as unsigned 32-bit.
				val = "\t\tSectionIdx ( 4294967280 )";
			} else {
				int nmr = Sh.getNr (false);
				if (nmr < 0) {
					if (idx > 0) return null;
					if (chg) return TSLogg.getMsg ("TSUidD12", Nme, nmr, 0);
					val = "\t\tSectionIdx ( 4294967280 )";
				} else
					val = pfx + nmr + " )";
			}
			// Level 1 replays the integer value from slot 0 instead of the shape number.
			if (idx == 1)
				return ("\t\tSectionIdx ( " + getInt (0) + " )");
			return val;
		}
		case 3 :
			if (idx > 0) return null;
			return ("\t\tElevation (" + TSUtil.putFV (Elv, 0) + " )");
		case 4 :
			if (idx > 0) return null;
			if (! isOpt (8))
				return (chg ? TSLogg.getMsg ("TSUidD14", getUiD (0)) :
					"\t\tJNodePosn ( 0 0 0.0 0.0 0.0 )");
			// Without a position the default is all zeros, or "? ? 0 0 0" when unknown positions
			// are requested.
			String val = "0 0 0 0 0";
			if (JNdeP == null) {
				if (add) val = "? ? 0 0 0";
				if (chg) {
					if (add) return TSLogg.getMsg ("TSUidD15", getUiD (0));
					else	return TSLogg.getMsg ("TSUidD16", getUiD (0));
				}
			} else {
				if (JNdeP.noRef () && chg)
					return TSLogg.getMsg ("TSUidD17", getUiD (0));
				val = JNdeP.getPos (0);
			}
			return ("\t\tJNodePosn ( " + val + " )");
		case 5 :
			return null;
		case 18 :
			if (idx > 0) return null;
			// These cases redirect to the two-argument crDef at level 0 only.
			return crDef (2, 2);
		case 23 :
			if (idx > 0) return null;
			return crDef (3,  3);
		case 24 :
			if (idx > 0) return null;
			return crDef (4,  4);
		default:
			return super.crDef (kind, idx, chg, add);
		}
	}

/**..........................................................................*/
	/*
	 * Create own copy of the joint node position
	 *
	 * @param	null
	 * @return	null, if no joint node position available or a copy of it
	 */
	protected TSQPos crNdeP () {
		if (JNdeP == null) return null;
		// Returns a fresh TSQPos so callers cannot change this object's joint node position.
		return (new TSQPos (this.JNdeP));
	}

/**..........................................................................*/
	/*
	 * find, if found the quad_tree reference belonging to 'this' obj
	 * param input:i  qs: TreSet<TSQuad>	quad_tree_obj_set to search
	 * output:o  TSQuad = TSQuad found or null
	 */
	protected TSQuad fndWrld (final TreeSet<TSQuad> qs) {
		if (null == JNdeP) return null;
		return (JNdeP.fndWrld (qs));
	}

////////////////////////////////////////////////////////////////////////////////

/*..........................................................................*/
	/*
	 * get control and status bits for tasks
	 * param input:i  idx:int = section = type to evaluate
	 * output:o		cps  :int
	 */
	protected int getCtl (final int idx) {
		switch (idx) {
		case  0 :
			return reqMsk;
		case  1 :
			return valMsk;
		case  2 :
			// The additional mask is filtered through tstMsk; mskAdd may have narrowed addMsk for
			// all instances.
			return tstMsk (addMsk);
		case  9 :
			return 0;
		default:
			// Unknown non-negative sections yield 0, negative ones -1.
			if (idx >= 0) return 0;
			return -1;
		}
	}

/**..........................................................................*/
	/*
	 * Get the 'n'th requirement string
	 *
	 * @param idx: inp :int - index into 'reqNme'
	 *	output:o  String = requirement or null, if index is out of range
	 */
	protected String getItem (final int idx) {
		if ((idx < 0) || (idx >= reqNme.length)) return null;
		return reqNme[idx];
	}

/**..........................................................................*/
	/*
	 * return String with class description
	 * param inp:i  dflt: boolean = short: true = 'short' (main title),
	 *				 = false = long (description comment)
	 * output:o  String description code
	 */
	protected String getName (final boolean dflt) {
		if (dflt)				return "TrackObj";
		if (isOpt (10))		return "Static";
		else					return "TrackObj";
	}

////////////////////////////////////////////////////////////////////////////////
	/*
	 * Test, if the object is associated with a road
	 * @param	null
	 * @return	TRUE = 'this' is related with a road
	 */
	protected boolean isRoad () {
		if (! isOpt (2)) return false;
		return true;
	}

////////////////////////////////////////////////////////////////////////////////
	/*
	 * Test, if the object is associated with a track section
	 * @param	null
	 * @return	TRUE = 'this' is a track
	 */
	protected boolean isTrack () {
		return true;
	}

/**..........................................................................*/
	/*
	 * modify name of track object into given new name
	 * @param nme 	: inp :String - new name, null: don't change but return original
	 * @return		: String - original name, or null if the new name matches it
	 */
	protected String modNme (final String nme) {

		if (nme == null) return NmeO;
		Nme = nme;
		// Only a case-insensitive difference sets option 12; a match returns null and leaves
		// option 12 as it was, so a prior flag is not cleared here. NmeO must be non-null here.
		if (NmeO.equalsIgnoreCase (Nme)) return null;
		setOpt (12);
		return NmeO;
	}

/**..........................................................................*/
	/*
	 * Restrict the mask for AddNewGlobalKUIDX by the given mask
	 * param	:inp :int - mask to apply
	 */
	protected static void mskAdd (final int msk) {
		// Only ever clears bits, so restriction is cumulative and shared by every instance.
		addMsk &= msk;
	}

/**..........................................................................*/
	/*
	 * set value of replay item
	 * param	:inp :i	kind :int - replay String identifier = LSB of index val
	 *			:inp :i	uid :int - UiD of the object
	 * return	String description of the item set or null
	 */
	protected String setDef (final int kind, final int uid) {
		switch (kind) {
		case 3 :
			try {
				String val = TSLogg.getMsg (("TSUidX03"), "", uid, kind);
				// A value that is not a number resets the elevation to 0 instead of failing.
				this.Elv = Double.parseDouble (val);
			} catch (NumberFormatException ex) {
				this.Elv = 0;
			}
			return "TrackObj(" + uid + ")-Elevation";
		case 25 :
			// The VDbId item clears the view and sets view number 14.
			clrView (14);
			return "TrackObj(" + uid + ")-VDbId";
		case 26 :
			return "TrackObj(" + uid + ")-StaticDetailLevel";
		}
		return null;
	}

/**..........................................................................*/
	/*
	 * set name-modifier from StringTable entry
	 * param input:i  nTplA	: ArrayList - StringTable name rule table tuple
	 *					i:int idx	: cursor/array/value for a 'tuple'
	 *	input:i  fx	 = prefix string, but null if none given
	 *	input:i  oth = arguments for the prefix message of the rule
	 * output:o  boolean = true = name unchanged from original
     */
	protected boolean setName (
		final ArrayList nTplA, final int idx,
		final String fx, final String... oth) {
		// Every call starts again from the original name and clears option 12, so repeated calls
		// never stack modifications.
		Nme = NmeO;
		clrOpt (12);
		if (nTplA == null) return true;
		// The list holds a triple from index idx: prefix message key, match rule (String prefix
		// or Pattern), replacement (String or String[3]); the rule sits at idx+1.
		Object lpt = nTplA.get (idx + 1);
		rule: if (lpt != null) {
			if (lpt instanceof String) {
				String pat = ((String) lpt);
				// The prefix test ignores case, but the prefix is cut by its length from the name
				// as stored.
				if (! Nme.toLowerCase ().startsWith (pat.toLowerCase ())) break rule;
				int inx = pat.length ();
				// A name no longer than the prefix becomes empty instead of throwing, e.g. prefix
				// "abc" on "ABC" leaves "".
				if (Nme.length () > inx) Nme = Nme.substring (inx);
				else					 Nme = "";
				Object opt = nTplA.get (idx + 2);
				if (opt instanceof String[]) {
					// A three-way replacement picks index 0 when chkAnim is false, index 2 when
					// both chkAnim and chkColl are true, else index 1.
					if (! chkAnim (false)) opt = ((String[]) opt)[0];
					else if (chkColl (false))	opt = ((String[]) opt)[2];
					else 						opt = ((String[]) opt)[1];
				}
				String chg = ((String) opt);
				if (chg != null) Nme = chg + Nme;
			} else {
				Matcher msc = ((Pattern) lpt).matcher (Nme);
				if (! msc.lookingAt ()) break rule;
				Object opt = nTplA.get (idx + 2);
				if (opt instanceof String[]) {
					if (! chkAnim (false)) opt = ((String[]) opt)[0];
					else if (chkColl (false))	opt = ((String[]) opt)[2];
					else 						opt = ((String[]) opt)[1];
				}
				String chg = ((String) opt);
				// The pattern has to match at the start (lookingAt); only that leading match is
				// replaced.
				Nme = msc.replaceFirst (chg);
			}
			// The prefix message from idx is added only when no explicit prefix fx is given and
			// a rule matched; fx is applied below even when no rule matched.
			if (fx == null) {
				String pat = (String) nTplA.get (idx);
				if (pat != null)
					Nme = TSLogg.getMsg (pat, oth) + Nme;
			}
		}
		if (fx != null) Nme = fx + Nme;
		// Option 12 marks a name that differs from the original ignoring case; it gates the
		// TreeTexture replay.
		if (NmeO.equalsIgnoreCase (Nme)) return true;
		setOpt (12);
		return false;
	}

/**..........................................................................*/
	/*
	 * chg JNdePosn entry to given position and release old position
	 * @param	npx			TSQPos to overwrite old/existing JNodePosn
	 * @return	TSQPos		previous JNodePosn 'TSQPos' (reference)
	 */
	protected TSQPos setNdeP (final TSQPos npx) {
		TSQPos	tmp = this.JNdeP;
		// Null is accepted and removes the position; the old reference is returned to the caller.
		JNdeP = npx;
		return tmp;
	}

/**..........................................................................*/
	/*
	 * display all internal content(s) of class object as String
	 * param	: output:o	String
	 */
	protected final String toStr () {
		String val =  toStr (false) + ":'" + Nme + "'/'" + NmeO + "',"
			+ (Sh == null ? "<null>" : String.valueOf (Sh.getNr (true))) + "," + Elv + ",(";
		if (JNdeP == null) val += "<null>)}"; else val += JNdeP.toStr () + ")}";
		return val;
	}

////////////////////////////////////////////////////////////////////////////////

/*..........................................................................*/
}
