/***********************************************************************
* Object that implements a spawner of new, continous traffic
**/

class TSCarSp extends TSUiD {

/** Private copy of the IdString **/
  protected static final String IdStr = " 3.4.00 10.07.2008";

/** Mask of valid definitions **/
  private static final int valMsk = 108068865;

/** Mask of required definitions **/
  private static final int reqMsk = 6356993;

/** Msk for mode handling **/
  private static int addMsk = 33554438;

/** Private copy of the Definition Requirements **/
  private static String reqNme[] = { "UiD", "TrItemId",
                                     "Position", "QDirection" };

/** nr of used entries in the "TrItm" array **/
  private int ItCnt;

/** Traffic Item Array **/
  private TSRefC[] TrItm;

/***********************************************************************
* Constructor
**/
  protected TSCarSp() {
    TrItm = null;
  } // end TSCarSp()

/***********************************************************************
* Construct a car spawner
* @param oId (int): object id passed to the base class
* @param obSL (int): detail level passed to the base class
**/
  protected TSCarSp(int oId, int obSL) {
    super(oId, 9, obSL);
    ItCnt = 0;
    // At most two traffic item references are kept.
    TrItm = new TSRefC[2]; // arrays start w/ 0
    TrItm[0] = TrItm[1] = null;
    // setOpt is in the base class; the value 7 is passed unchanged.
    setOpt(7);
  } // end TSCarSp()

/***********************************************************************
* Add a reference to a traffic item.
* @param Xind (int): item type, must be 1
* @param id (int): id of the referenced item
* @return (int): 0 (ok), -2 (wrong item type), -3 (no table),
*                entry count if the table is full
**/
  @Override
  protected int addTrI(int Xind, int id) {

    if (Xind != 1) return(-2);
    if (TrItm == null) return(-3); // eh
    // The count grows even when the table is full, so after a third add ItCnt exceeds 2 and other
    // methods clamp with Math.min.
    int idx = ItCnt++; // point to next empty entry
    // Returns the count, e.g. 3 on the third call, so callers can tell overflow from success.
    if (ItCnt > 2) return(ItCnt); // can only occupy two entries
    TrItm[idx] = new TSRefC(id); // no re-use
    return(0); // still OK
  } // end addTrI()

/***********************************************************************
* Change reference in existing traffic item entry.
* @param Xind (int): item type, must be 1
* @param idx (int): index into "TrItm"-array
* @param ref (TSRefC): RefC to set, null to only read
* @return (TSRefC) old reference set at specified position
**/
  @Override
  protected TSRefC chgTrI(int Xind, int idx, TSRefC ref) {

    if (TrItm == null) return(null); // end of table
    if (Xind != 1) return(null); // wrong item
    // The bounds are those of the array, so an index not yet filled by addTrI() returns null.
    if (idx < 0 || idx >= TrItm.length) return(null); // bad Id
    TSRefC oldOne = TrItm[idx]; // to have
    if (ref != null) TrItm[idx] = ref;
    return(oldOne);
  } // end chgTrI()

/***********************************************************************
* Check whether a traffic item type can be used by this element.
* @param tp (int): item type
* @return (boolean): true if element can be defined
**/
  @Override
  protected boolean chkTrItmT(int tp) {
    if (tp == 5) return(false);
    return(true);
  } // end chkTrItmT

/***********************************************************************
* Create definition string or a message for an unresolved reference.
* @param kind (int): attribute type to handle
* @param idx (int): entry index
* @param chg (boolean): return a message for unresolved references
* @param add (boolean): unresolved references are written as -1
* @return (String): definition text, message or null if no such entry
**/
  @Override
  protected String crDef(int kind, int idx, boolean chg, boolean add) {

    switch (kind) {
      case 1:
        if (idx > 0) return(null); // no such entry
        return("\t\tCarFrequency (" + getDta(0) + ")");
      case 2:
        if (idx > 0) return(null); // no such entry
        return("\t\tCarAvSpeed (" + getDta(1) + ")");
      case 16: // TrItemId entries
        // Only filled entries are written, at most two.
        if (idx >= Math.min(ItCnt, 2)) return(null);
        TSRefC mRF;
        TSTrItm CTI;
        int chgNr;
        mRF = TrItm[idx];
        CTI = (TSTrItm)mRF.chgRef(null);  // just look
        if (CTI == null) {
          // An unresolved reference keeps its number in the TSRefC; MIN_VALUE reads it without
          // changing it.
          chgNr = mRF.chgNr(Integer.MIN_VALUE); // unresolved reference
          if (add) {
            if (chg) return(TSLogg.getMsg("TSUidDA1", getUiD(0)));
            // When adding, an unresolved reference is written as -1 unless chg asks for the
            // message.
            chgNr = -1;
          } else if (chg)
            return(TSLogg.getMsg("TSUidDA2", getUiD(0)));
        } else {
          chgNr = CTI.getNr(false);
        }
        return("\t\tTrItemId ( 1 "
                        + chgNr
                        + " )");
      default:
        return(super.crDef(kind, idx, chg, add)); // usual stuff
    }
  } // end crDef()

/***********************************************************************
* Get index of the reference with a given id
* @param Xind (int): item type, must be 1
* @param id (int): wanted id
* @return (int): index (-3: not found, -2: no table, -4: wrong item type)
**/
  @Override
  protected int fndTrI(int Xind, int id) {

    if (TrItm == null) return(-2); // end of table
    if (Xind != 1) return(-4); // only one
    int arlen = Math.min(ItCnt, 2);
    for (int idx=0; idx<arlen; idx++)
      if (TrItm[idx].chgNr(Integer.MIN_VALUE) == id) return(idx);
    return(-3); // not found
  } // end fndTrI(int)

/***********************************************************************
* Get number of traffic item references
* @param Xind (int): item type, must be 1
* @return (int): number of references (-2: no table, -4: wrong item type)
**/
  @Override
  protected final int get$TrI(int Xind) {

    if (TrItm == null) return(-2); // end of table
    if (Xind != 1) return(-4); // only one
    return(Math.min(ItCnt, TrItm.length));
  } // end get$TrI()

/***********************************************************************
* Interactive: get control bitmask
* @param idx (int): 0: required, 1: valid, 2: addable definitions
* @return (int): bitmask (-1: out of table, 0: other valid index)
**/
  @Override
  protected int getCtl(int idx) {

    switch (idx) {
      case 0: // required definitions
        return(reqMsk);
      case 1: // valid definitions
        return(valMsk);
      case 2: // addable definitions
        // The addable mask passes through tstMsk() of the base class, so it may differ from
        // addMsk.
        return((tstMsk(addMsk)));
      default:
        if (idx >= 0) return(0); // valid but unhandled param
        return(-1); // way out of range
    }
  } // end getCtl()

/***********************************************************************
* Interactive: get name of required item
* @param idx (int) index of item, 0-based
* @return (String): item name (null for no more items)
**/
  @Override
  protected String getItem(int idx) {

    if (idx >= 0 && idx < reqNme.length) return(reqNme[idx]);
    return(null); // no more
  } // end getItem()

/***********************************************************************
* Get name of simulation element
* @param dflt (boolean): not used
* @return (String): name
**/
  @Override
  protected String getName(boolean dflt) {
    return("CarSpawner");
  } // end getName()

/***********************************************************************
* Interactive: change allowed modes
**/
  protected static void mskAdd(int msk) {
    // The static mask only loses bits, for all car spawners; none is ever set again.
    addMsk &= msk;
  } // end mskAdd()

/***********************************************************************
* Set value of specified definition
* @param kind (int): attribute type
* @param uid (int): UiD of the object, shown in the result
* @return (String): message describing result, null if not handled
**/
  @Override
  protected String setDef(int kind, int uid) {
    String Rtrn;

    switch (kind) {
      case 1: // CarFrequency
        Rtrn = "CarFrequency";
        // The value is stored with a space on each side, as the definition text expects.
        chgDta(0, " "
              + TSLogg.getMsg("TSUidX91", "", uid, kind) + " ");
        break;
      case 2: // CarAvSpeed
        Rtrn = "CarAvSpeed";
        chgDta(1, " " + // centered value
              TSLogg.getMsg("TSUidX92", "", uid, kind) + " ");
        break;
      case 25: // VDbId
        // Only VDbId changes the view; StaticDetailLevel is just reported.
        clrView(getVNrDef());
        Rtrn = "VDbId";
        break;
      case 26: // StaticDetailLevel
        Rtrn = "StaticDetailLevel";
        break;
      default:
        return(null); // can't handle
    }
    return("CarSpawner(" + uid + ")-" + Rtrn);
  } // end setDef()

/** Own toStr - for recording **/
  @Override
  protected final String toStr() {
    String Rtrn = toStr(false) + ":" + ItCnt + "[";

    if (TrItm != null) {
      for (int idx = 0; idx < Math.min(ItCnt, TrItm.length); idx++) {
        if (idx > 0) Rtrn += ",";
        Rtrn += TrItm[idx].chgNr(Integer.MIN_VALUE);
      }
    }
    return(Rtrn + "]}");
  } // tS

} // end class TSCarSp
