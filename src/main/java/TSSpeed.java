/*
 * Holds a speed post's name, digit texture name and up to four track item references in a fixed
 * array. addTrI fills slots in order, fndTrI finds a slot by its stored number, and chgTrI reads
 * or replaces a slot. crDef writes the texture, TrItemId, sign shape and text size lines, and
 * hands other kinds to TSUiD. setDef for kind 3 builds the text-size value and stores it as data
 * 1, which crDef kind 3 reads back.
 */
import java.util.Arrays;

class TSSpeed extends TSUiD {

    protected final static String IdStr = " 3.4.00 10.07.2008";

    private final static int valMsk = 108593153;
    private final static int reqMsk = 6881283;
    private static int addMsk = 33554440;
    private static String[] reqNme = {"UiD","Speed_Digit_Tex",
                                      "TrItemId","FileName","Position",
                                      "QDirection"};

    /**
     * Can exceed 4 after extra addTrI calls, which is why every reader caps it with Math.min.
     */
    private   int ItCnt;
    /**
     * Null only after the no-argument constructor; the other constructor creates four empty slots.
     */
    private   TSRefC[] TrItm;
    private   String Nme;
    private   String TNme;

    protected TSSpeed() {
        TrItm=null;
    }

    protected TSSpeed(int oId,int obSL) {
        super(oId,8,obSL);
        ItCnt = 0;
        TrItm = new TSRefC[4];
        Arrays.fill(TrItm,null);
        Nme = null;
        TNme = null;
        setOpt(7);
    }

    /*
     *  Object Methods
     */

    @Override
    protected int addTrI(int Xind,int id) {
        // Returns -2 off level 0 and -3 without an array. The counter is raised before the bound
        // check, so a fifth call returns 5 without storing anything; a return of 0 means the id
        // was stored.
        if ( Xind != 0 )
            return -2;
        if ( TrItm == null )
            return -3;
        int Slot = ItCnt++;
        if ( ItCnt > 4 )		// !! change if 4 != max !!
            return ItCnt;
        TrItm[Slot] = new TSRefC(id);
        return 0;
    }


    @Override
    protected String chgNme(String nNme) {
        String oNme = Nme;
        if ( nNme != null ) Nme = nNme;
        return oNme;
    }

    /**
     * A null argument only reads; otherwise the texture name is replaced and the old one is
     * returned.
     */
    protected String chgTNme(String cNme) {
        String oNme = TNme;
        if ( cNme != null ) TNme = cNme;
        return oNme;
    }

    @Override
    protected TSRefC chgTrI(int Xind,int idx,TSRefC ref) {
        TSRefC oTrI=null;
        if ( TrItm == null )		// null ?
            return null;
        if ( Xind != 0 )            // income
            return null;
        if ( idx < 0 || idx >= TrItm.length )
            return null;
        oTrI = TrItm[idx];
        // A null ref only reads the slot; otherwise the slot is replaced and its old content
        // returned.
        if ( ref != null )			// non-null -> actual chg.
            TrItm[idx] = ref;
        return oTrI;
    }

    @Override
    protected boolean chkTrItmT(int tp) {
        // Accepts every track item type except 4.
        return tp != 4;
    }

    @Override
    protected String crDef(int kind, int idx, boolean chg, boolean add) {
        String buf;
        switch( kind ) {
        case 1 :
            if (idx>0) return null;
            String Tn = TNme;
            if ( Tn == null ) {
                if ( chg )
                    return TSLogg.getMsg("TSUidD93",getUiD(0));
                Tn="";
            }
            buf="\t\tSpeed_Digit_Tex ( " + TSUtil.modStr(Tn) + " )";
            break;
        case 16 :
        {
            // Writes one filled slot per idx. With ItCnt 6, for example, idx 4 already returns
            // null, because the cap is 4.
            if ( idx >= Math.min(ItCnt,4) )
                return null;
            TSRefC lTrI = TrItm[idx];
            TSTrItm lTrE=(TSTrItm)lTrI.chgRef(null);
            int TrItem;
            // An unresolved item uses its stored number, or -1 when add is set outside chg mode;
            // in chg mode a message takes the place of the line.
            if ( lTrE == null ) {
                TrItem = lTrI.chgNr(Integer.MIN_VALUE);
                if ( add ) {
                    if (!chg)
                        TrItem = -1;
                    else {
                        buf = TSLogg.getMsg("TSUidD91",getUiD(0));
                        break;
                    }
                } else if ( chg ) {
                    buf = TSLogg.getMsg("TSUidD92",getUiD(0));
                    break;
                }
            } else
                TrItem = lTrE.getNr(false);
            buf = "\t\tTrItemId ( 0 " + TrItem + " )";
            break;
        }
        case 2 :
            if (idx>0) return null;
            // Data slot 0 is inserted as it stands, without any check for absence.
            buf = "\t\tSpeed_Sign_Shape (" + this.getDta(0) + ")";
            break;
        case 3 :
            if (idx>0) return null;
            // Reads data slot 1, the slot that setDef fills for kind 3.
            buf = "\t\tSpeed_Text_Size (" + this.getDta(1) + ")";
            break;
        default :
            buf = super.crDef(kind,idx,chg,add);
            break;
        }
        return buf;
    }

    @Override
    protected int fndTrI(int Xind,int id) {
        if ( TrItm == null )
            return -2;
        if ( Xind != 0 )
            return -4;
        // Searches only the filled slots; -3 means the id was not found, -2 that there are no
        // slots, and -4 that the level is not 0.
        for( int Slot=0 ; Slot < Math.min(ItCnt,4) ; Slot++ ) {
            if( TrItm[Slot].chgNr(Integer.MIN_VALUE) == id )
                return Slot;
        }
        return -3; // not found
    }

    @Override
    protected final int get$TrI(int Xind) {
        // Returns -2 without an array and -4 off level 0. Otherwise it returns the filled count,
        // capped at the array length.
        if ( TrItm == null )     return -2;
        if ( Xind != 0 )         return -4;
        return Math.min(ItCnt,TrItm.length);
    }

    /**
     * idx 0 gives reqMsk, 1 gives valMsk, and 2 gives the shared addMsk after tstMsk. Other
     * non-negative idx give 0 and negatives give -1.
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
        return "Speedpost";
    }

    /**
     * ANDs into the static mask, which every TSSpeed shares, so bits can only be cleared.
     */
    protected static void mskAdd(int msk) {
        addMsk &= msk;
    }

    @Override
    protected String setDef(int kind,int uid) {
        switch ( kind ) {
        case 3 :
        {
            // The TSUidX83 message built from the name, uid and kind is padded with spaces on both
            // sides, so it fits inside the parentheses crDef writes around it.
            String Dta = " " +
                         TSLogg.getMsg("TSUidX83",Nme,uid,kind) +
                         " ";
            chgDta(1,Dta);
            return "Speedpost(" + uid + ")-Speed_Text_Size";
        }
        case 25 :
            clrView(getVNrDef());
            return "Speedpost(" + uid + ")-VDbId";
        case 26 :
            return "Speedpost(" + uid + ")-StaticDetailLevel";
        }
        return null;
    }

    @Override
    protected final String toStr() {
        // Shows the raw ItCnt, which can exceed 4, but lists only the capped number of slots.
        String Ret = toStr(false) + ":'" + Nme + "'," + ItCnt + "[";
        if ( TrItm != null ) {
            for ( int Slot=0 ; Slot<Math.min(ItCnt,TrItm.length) ; Slot++) {
                if(Slot>0) Ret+=",";
                Ret+=TrItm[Slot].chgNr(Integer.MIN_VALUE);
            }
        }
        Ret += "]-'" + TNme + "'}";
        return Ret;
    }

}
