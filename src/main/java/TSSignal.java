/*
 * Holds a signal's mask, name, TSSigSh reference and a list of at most K_MaxIt signal units, each
 * a TSRefC built from a track item id and tagged with a unit index. Units arrive one at a time
 * through addSgI or as a whole list through setSUTab. fndSU finds a unit by its index, and chgTrI
 * reads or replaces a unit by its list position. crDef writes the SignalSubObj and SignalUnits
 * blocks one line per call as the caller raises idx until null comes back, and hands every other
 * kind to TSUiD. getCtl and getItem supply the mask values and the required item names.
 */
import java.util.ArrayList;
import java.util.Iterator;

class TSSignal extends TSUiD {

    protected final static String IdStr = " 3.3.07 16.12.2007";

    private final static int valMsk = 511180801;
    private final static int reqMsk = 141033473;
    /**
     * addMsk is static and shared by every TSSignal. mskAdd can only clear bits in it, and
     * getCtl(2) passes it through tstMsk.
     */
    private static int addMsk = 100663296;
    /**
     * getItem indexes this array and returns null for any position outside it.
     */
    private static String[] reqNme = {"UiD","FileName","Position",
                                      "QDirection","SignalSubObj"};

    // maximum number of signal units
    protected final static int K_MaxIt = 32;

    // local variables
    private int      Msk;
    /**
     * Created lazily by addSgI or replaced by setSUTab. Null means no units, which get$TrI reports
     * as -2 and crDef writes as SignalUnits ( 0 ).
     */
    private ArrayList<TSRefC> SUTab;
    private String   Nme;
    private TSSigSh  SgR;

    protected TSSignal() {
    }

    protected TSSignal(int oId,int obSL) {
        super(oId,2,obSL);
        Msk = 0;
        SUTab = null;
        Nme = null;
        SgR = null;
        setOpt(7);
    }

    /*
     *  Object Methods
     */

    protected String addSgI(int Ix,int Id) {
        // Appends one unit and returns null, or returns the TSUidSA1 message when the list is
        // full.
        if ( SUTab == null )
            SUTab = new ArrayList<TSRefC>(K_MaxIt);
        // The cap is checked before inserting, so the list can reach exactly K_MaxIt units; any
        // further call adds nothing.
        if ( SUTab.size() >= K_MaxIt ) {
            return TSLogg.getMsg("TSUidSA1",null,
                SUTab.size(),K_MaxIt);
        }
        // The unit is keyed by Id, and Ix is kept as its index, which fndSU later matches
        // against.
        TSRefC lSUnit = new TSRefC(Id);
        lSUnit.chgIx(Ix);
        SUTab.add(lSUnit);
        return null;
    }


    /**
     * Returns the previous mask. A zero argument only reads, so the mask cannot be set back to 0
     * through this method.
     */
    protected int chgMsk(int nMsk) {
        int oMsk = Msk;
        if ( nMsk != 0 ) Msk = nMsk;
        return oMsk;
    }

    /**
     * A null argument only reads; otherwise the name is replaced and the old one is returned.
     */
    @Override
    protected String chgNme(String nNme) {
        String oNme = Nme;
        if ( nNme != null ) Nme = nNme;
        return oNme;
    }

    /**
     * Same read-or-replace pattern as chgNme: null reads, anything else replaces and returns the
     * old reference.
     */
    protected TSSigSh chgSigS(TSSigSh nSgR) {
        TSSigSh oSgR = SgR;
        if ( nSgR != null ) SgR = nSgR;
        return oSgR;
    }


    /**
     * Only level 0 holds units. Any other Xind, a missing list or a position outside the list
     * returns null.
     */
    @Override
    protected TSRefC chgTrI(int Xind,int idx,TSRefC ref) {
        TSRefC oTrI=null;
        if ( SUTab == null )                // null ?
            return null;
        if ( Xind != 0 )                    // income
            return null;
        if ( idx < 0 || idx >= SUTab.size() )
            return null;
        // A null ref makes this a pure query; otherwise the old entry is replaced and returned.
        if ( ref == null ) {               // only query
            oTrI = SUTab.get(idx);
        } else {	    // actual chg.
            oTrI = SUTab.set(idx,ref);
        }
        return oTrI;
    }

    /**
     * Accepts every track item type except 1.
     */
    @Override
    protected boolean chkTrItmT(int tp) {
        return ( tp == 1 ) ? false : true;
    }

    /**
     * Called with a rising idx for each kind, where a null return ends the item. With chg set, a
     * missing piece yields a message instead of a line.
     */
    @Override
    protected String crDef(int kind, int idx, boolean chg, boolean add) {
        String buf = null;
        switch( kind ) {
        case 27 :
            // Only idx 0 produces the mask line; higher sub-numbers end the item.
            if ( idx > 0 ) return null;
            buf = "\t\tSignalSubObj ( " + TSUtil.toHex(Msk,8) + " )";
            break;
        case 28 :
            if ( SUTab == null ) {
                if (!chg) {
                    if ( idx > 0 ) return null;
                    buf = "\t\tSignalUnits ( 0 )";
                } else {
                    // In chg mode an absent unit list is reported as the TSUidD31 message rather
                    // than written out.
                    buf = TSLogg.getMsg("TSUidD31",getUiD(0));
                }
            } else if ( idx == 0 ) {
                // idx 0 opens the block with the unit count, and the closing parenthesis is left
                // for the trailing line after the last unit.
                buf = "\t\tSignalUnits ( " + SUTab.size();
            } else {
                // each unit takes three lines: header, TrItemId, closing
                idx--;
                // With idx already reduced by one, idx 4 gives unit 1, part 1, the TrItemId
                // line.
                int Nr = idx / 3;
                int Prt = idx % 3;
                // Past the last unit, part 0 gives the closing line and parts 1 and 2 leave buf
                // null. With 2 units, raw idx 7 becomes 6, giving Nr 2 and Prt 0, so the closing
                // line is written; raw idx 8 gives Nr 2 and Prt 1, so null ends the block.
                if ( Nr >= SUTab.size() ) {
                    if ( Prt == 0 ) buf = "\t\t)";
                } else {
                    TSRefC lSUnit = SUTab.get(Nr);
                    if ( Prt == 0 )
                        buf = "\t\t\tSignalUnit ( " +
                              lSUnit.chgIx(Integer.MIN_VALUE); // Ix
                    else if ( Prt == 2 )
                        buf = "\t\t\t)";
                    else {
                        int TrItM = lSUnit.chgNr(Integer.MIN_VALUE); //Nr
                        // TrI
                        TSTrItm lTrE;
                        lTrE = (TSTrItm)lSUnit.chgRef(null);
                        // An unresolved reference falls back to the stored number; with add set
                        // and not chg it is written as -1, while with chg a message replaces the
                        // line.
                        if ( lTrE == null ) {
                            if ( add ) {
                                if (!chg)
                                    TrItM = -1;
                                else {
                                    buf = TSLogg.getMsg("TSUidD32",null,getUiD(0),Nr);
                                    // This break leaves the switch with the message as the result,
                                    // so the TrItemId line below is skipped.
                                    break;
                                }
                            } else if ( chg ) {
                                buf = TSLogg.getMsg("TSUidD33",null,getUiD(0),Nr);
                                break;
                            }
                        } else {
                            TrItM = lTrE.getNr(false);
                        }
                        buf = "\t\t\t\tTrItemId ( 0 " + TrItM + " )";
                    }
                }
            }
            break;
        default :
            buf = super.crDef(kind,idx,chg,add);
            break;
        }
        return buf;
    }

    /**
     * Linear search that returns the first unit whose index equals Ix, or null. A null entry in
     * the list throws IllegalStateException rather than being skipped.
     */
    protected TSRefC fndSU(int Ix) {
        TSRefC pSUnit = null;
        if ( SUTab == null )
            return null;
        Iterator<TSRefC> itE = SUTab.iterator();
        while ( itE.hasNext() ) {
            pSUnit = itE.next();
            if ( pSUnit == null )
                throw new IllegalStateException(
                TSLogg.getMsg("Msg908","TSRefC(TSTrItem)==null",
                "TSSignal.fndSU()",0));
            if (pSUnit.chgIx(Integer.MIN_VALUE) == Ix)
                return pSUnit;
        }
        return null;
    }

    /**
     * Returns -2 when there is no list, the unit count at level 0, and -4 for any other level.
     */
    @Override
    protected int get$TrI(int Xind) {
        if ( SUTab == null ) return -2;
        return Xind == 0 ? SUTab.size() : -4;
    }

    /**
     * idx 0 gives reqMsk, 1 gives valMsk, and 2 gives addMsk after tstMsk. Any other non-negative
     * idx gives 0 and negatives give -1.
     */
    @Override
    protected int getCtl(int idx) {
        switch ( idx ) {
        case 0 :
            return reqMsk;
        case 1 :
            return valMsk;
        case 2 :
            return tstMsk(addMsk);
        default :
            return idx < 0 ? -1:0;
        }
    }

    @Override
    protected String getItem(int idx) {
        if ( idx >= 0 && idx < reqNme.length )
            return reqNme[idx];
        else
            return null;
    }

    @Override
    protected String getName(boolean dflt) {
        return "Signal";
    }

    /**
     * ANDs into the static mask, so the change affects every TSSignal from then on.
     */
    protected static void mskAdd(int msk) {
        addMsk &= msk;
    }

    /**
     * Kind 25 also clears the view, using the default view number, before returning its label.
     * Kind 26 only returns a label, and other kinds return null.
     */
    @Override
    protected String setDef(int kind,int uid) {
        switch ( kind ) {
        case 25 :
            clrView(getVNrDef());
            return "Signal(" + uid + ")-VDbId";
        case 26 :
            return "Signal(" + uid + ")-StaticDetailLevel";
        default :
            return null;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, and null clears the units. A list with
     * K_MaxIt or more entries is refused with TSUidSA1, and the old list is kept.
     */
    protected String setSUTab(ArrayList<TSRefC> nSUTab) {
        if ( nSUTab != null && nSUTab.size() >= K_MaxIt )
            return TSLogg.getMsg("TSUidSA1",null,
                nSUTab.size(),K_MaxIt);
        SUTab = nSUTab;
        return null;
    }

    @Override
    protected final String toStr() {
        // Builds on the base toStr(false) text and closes it with the brace at the end.
        String Ret = toStr(false) + ":'" + Nme + "'," +
                     TSUtil.toHex(Msk,-8);
        if ( SUTab != null ) {
            Ret += "," + SUTab.size() + "[";
            for( int i = 0 ; i < SUTab.size() ; i++ ) {
                TSRefC lSUnit = SUTab.get(i);
                if ( i > 0 ) Ret += ",";
                // Each unit appears as index/number followed by <null> or <set>, depending on
                // whether its reference is resolved.
                Ret += lSUnit.chgIx(Integer.MIN_VALUE) + "/" +
                       lSUnit.chgNr(Integer.MIN_VALUE) + "(";
                if ( lSUnit.chgRef(null) == null )
                    Ret += "<null>)";
                else
                    Ret += "<set>)";
            }
        } else
            Ret += ",0[";
        Ret += "]}";
        return Ret;
    }

}
