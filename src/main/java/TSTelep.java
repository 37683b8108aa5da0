class TSTelep extends TSUiD {

	protected static final String IdStr =
	" 3.4.00 30.09.2008";

	private static final int valMsk =
		119537761;

	private static final int reqMsk =
		6291457;

	private static int addMsk =
		33554432;

	/**
	 * Required item names; getItem returns null for any index outside 0..2.
	 */
	private static String[] reqNme =
	{
		"UiD",
		"Position",
		"Direction"
	};

	/**
	 * Clears bits in the shared optional mask; bits once cleared are never set again here, and the
	 * change affects every instance.
	 */
	protected static void mskAdd(
		final int msk){
// ===============
		addMsk &= msk;
		return;
	}

	protected int getCtl(
		final int idx){
// ===============
		switch (idx){

		case 0:
			return reqMsk;

		case 1:
			return valMsk;

		case 2:
			return tstMsk(addMsk);

		default:
			if (idx >= 0){
				return 0;
			}
			return -1;
		}
	}

	protected String getItem(
		final int idx){
// =============
		if ((idx < 0) || (idx >= reqNme.length)){
			return null;
		}
		return reqNme[idx];
	}

	protected String getName(
		final boolean dflt){
// =============
		return "Telepole";
	}

	protected TSTelep(){
// =============
	}

// Trackitem definition:
//
//  <Uid,int>
//
//  Dta[0]	Population
//  Dta[1]	StartPosition
//  Dta[2]	EndPosition
//  Dta[3]	Config
//  Dta[5]	StartType
//  Dta[6]	EndType
//  Dta[7]	StartDirection
//  Dta[8]	EndDirection
//  Dta[9]	Quality
//  Dta[10]	Direction
//
	protected TSTelep(
		final int oId,
		final int obSL){
// =============
		super(oId, 14, obSL);
	}

	protected final String toStr(){
// ===============
		return toStr(false) + ":<>}";
	}

	/**
	 * Sets the data slot for a kind to a placeholder message and returns the definition label, or
	 * null for kinds not handled here.
	 */
	protected String setDef(
		final int kind,
		final int uid){
// =============
		switch (kind){
		// Kind numbers do not match slot numbers: kinds 4 to 7 use slots 5 to 8, kind 8 uses slot
		// 3 and kind 9 uses slot 9.
		case 1:		// Population
			chgDta(0, " " + TSLogg.getMsg("TSUidXE1",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-Population";

		case 2:		// Start Position
			chgDta(1, " " + TSLogg.getMsg("TSUidXE2",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-StartPosition";

		case 3:		// End Position
			chgDta(2, " " + TSLogg.getMsg("TSUidXE3",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-EndPosition";

		case 4:		// Start Type
			chgDta(5, " " + TSLogg.getMsg("TSUidXE4",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-StartType";

		case 5:		// End Type
			chgDta(6, " " + TSLogg.getMsg("TSUidXE5",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-EndType";

		case 6:		// Start Direction
			chgDta(7, " " + TSLogg.getMsg("TSUidXE6",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-StartDirection";

		case 7:		// End Direction
			chgDta(8, " " + TSLogg.getMsg("TSUidXE7",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-EndDirection";

		case 8:		// Config
			chgDta(3, " " + TSLogg.getMsg("TSUidXE8",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-Config";

		case 9:		// Quality
			chgDta(9, " " + TSLogg.getMsg("TSUidXE9",
				"", uid, kind) + " ");
			return "Telepole(" + uid + ")-Quality";

		// Clears the view rather than setting a placeholder; kind 26 changes nothing and only
		// returns its label.
		case 25:		// View Data Base UID
			clrView(getVNrDef());
			return "Telepole(" + uid + ")-VDbId";

		case 26:		// Static Detail Level
			return "Telepole(" + uid + ")-StaticDetailLevel";
		}
		return null;
	}

	/**
	 * Each field has one line only, so any idx above 0 returns null to end the list; kinds not
	 * handled go to the superclass.
	 */
	protected String crDef(
		final int kind,
		final int idx,
		final boolean chg,
		final boolean add){
// ===============
		switch (kind){

		case 1:		// Population
			if (idx > 0){
				return null;
			}
			return "\t\tPopulation (" + getDta(0) + ")";

		case 2:		// Start Position
			if (idx > 0){
				return null;
			}
			return "\t\tStartPosition (" + getDta(1) + ")";

		case 3:		// End Position
			if (idx > 0){
				return null;
			}
			return "\t\tEndPosition (" + getDta(2) + ")";

		case 4:		// Start Type
			if (idx > 0){
				return null;
			}
			return "\t\tStartType (" + getDta(5) + ")";

		case 5:		// End Type
			if (idx > 0){
				return null;
			}
			return "\t\tEndType (" + getDta(6) + ")";

		case 6:		// Start Direction
			if (idx > 0){
				return null;
			}
			return "\t\tStartDirection (" + getDta(7) + ")";

		case 7:		// End Direction
			if (idx > 0){
				return null;
			}
			return "\t\tEndDirection (" + getDta(8) + ")";

		case 8:		// Config
			if (idx > 0){
				return null;
			}
			return "\t\tConfig (" + getDta(3) + ")";

		case 9:		// Quality
			if (idx > 0){
				return null;
			}
			return "\t\tQuality (" + getDta(9) + ")";

		case 22:		// Direction
			if (idx > 0){
				return null;
			}
			return "\t\tDirection (" + getDta(10) + ")";

		// Delegates to another overload with fixed arguments; idx is checked first like the other
		// single-line fields.
		case 24:		// Type
			if (idx > 0){
				return null;
			}
			return crDef(4, 4);

		}
		return super.crDef(kind, idx, chg, add);
	}

}
