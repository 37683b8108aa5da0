/** Siding in a track section
 *
 */

class TSSiding extends TSUiD {
//------------------------------------------------------------------------------
//   Identification
// ________________

	protected static final String IdStr=" 3.4.00 10.07.2008";

//------------------------------------------------------------------------------
//   Constants
// ___________

	private static final int valMsk=0x6710001,
                             reqMsk=0x610001;
    /**
     * Static and shared by every siding; mskAdd only clears bits in it, so a bit cleared once
     * stays cleared for all later sidings.
     */
    private static       int addMsk=0x2000000;

	private static String[] reqNme={
                                    "UiD",
									"TrItemId",
									"Position",
									"QDirection"};

//------------------------------------------------------------------------------
//   Variable
// __________

	private int      ItCnt;
	/**
	 * Holds at most two item references; ItCnt can grow past 2, so every read caps it with
	 * Math.min.
	 */
	private TSRefC[] TrItm;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSiding () {
	  super();

	  TrItm=null;
	}
//------------------------------------------------------------------------------

	protected TSSiding (int nr,int id) {

	  super(nr,6,id);

	  ItCnt     =0;
	  // Sized for two entries, the only ones addTrI fills.
	  TrItm     =new TSRefC[2];
	  TrItm[0]=TrItm[1]=null;

	  setOpt(0x07);
	}

//------------------------------------------------------------------------------
//   addTrI
// ________

	protected int addTrI (int mode,int ti) {

	  // Only mode 0 is handled; -2 rejects any other mode and -3 a siding made without item
	  // storage.
	  if(mode !=0)      return(-2);
	  if (TrItm==null) return(-3);

	  // The counter grows even on overflow, so a third call returns 3, a fourth 4, and nothing is
	  // stored.
	  mode=ItCnt++;
	  if(ItCnt>2)      return(ItCnt);

	  TrItm[mode]=new TSRefC(ti);

	  return(0);
	}

//------------------------------------------------------------------------------
//   chgTrI
// ________
	
	protected TSRefC chgTrI (int mode,int idx,TSRefC tr) {
	  TSRefC s;

	  if (TrItm==null) return(null);
	  if(mode !=0)      return(null);
	  if(idx   <0 ||
	     idx   >=TrItm.length) return(null);

	  s=TrItm[idx];
	  // A null argument only reads; the old entry is returned either way.
	  if (tr!=null) TrItm[idx]=tr;

	  return(s);
	}

//------------------------------------------------------------------------------
//   chkTrItmT
// ___________

    protected boolean chkTrItmT (int type) {

      // Every item type except 3 is accepted.
      return(type!=3);
    }

//------------------------------------------------------------------------------
//   crDef
// _______

	protected String crDef (int idx,int val,boolean all,boolean full) {
	  int      k;
	  TSRefC   tr;
	  TSTrItm  ti;

	  switch (idx) {
//			 TrItemId
		case 16:
		  // val above the stored entries gives null, and that ends the caller's loop over the
		  // items.
		  if(val>=Math.min(ItCnt,2)) return(null);

		  tr=TrItm[val];
		  ti=(TSTrItm)tr.chgRef(null);
		  if (ti==null) {
			  // With no resolved item the stored raw number is used; in full mode it is replaced
			  // by -1 unless all asks for the message instead.
			  k=tr.chgNr(Integer.MIN_VALUE);
			  if (full) {
                  // The text for TSUidD71 or TSUidD72 is returned in place of the line and is left
                  // out of the output.
                  if (all) return(TSLogg.getMsg("TSUidD71",getUiD(0)));
                  k=-1;
              }
			  else if (all) return(TSLogg.getMsg("TSUidD72",getUiD(0)));
		  }
		  else k=ti.getNr(false);

		  return("\t\tTrItemId ( 0 "+k+" )");

//			  Data
		case 1:
		  // Only one SidingData line exists, so every val above 0 ends it.
		  if(val> 0)      return(null);

		  return("\t\tSidingData ("+getDta(0)+")");

//			  Other
		default:
		  return(super.crDef(idx,val,all,full));
	  }
	}

//------------------------------------------------------------------------------
//   fndTrI
// ________

	protected int fndTrI (int mode,int ti) {
	  int k;

      if (TrItm==null) return(-2);

	  if(mode !=0) return(-4);

	  for(k =0; k<Math.min(ItCnt,2); k++)
		if(TrItm[k].chgNr(Integer.MIN_VALUE)==ti) return(k);

	  return(-3);
	}

//------------------------------------------------------------------------------
//   get$TrI
// _________

	protected final int get$TrI (int mode) {
	  if (TrItm==null) return(-2);
	  if(mode !=0)      return(-4);

	  return(Math.min(ItCnt,TrItm.length));
	}

//------------------------------------------------------------------------------
//   getCtl
// ________

	protected int getCtl (int idx) {

	  switch (idx) {
		case 0:
		  return(reqMsk);
		case 1:
		  return(valMsk);
		case 2:
		  return(tstMsk(addMsk));
		default:
		  // Unknown non-negative indexes give an empty mask; negative indexes give -1.
		  if(idx >=0) return(0);

		  return(-1);
	  }
	}

//------------------------------------------------------------------------------
//   getItem
// _________

	protected String getItem (int idx) {

	  if (idx>=0 && idx<reqNme.length) return(reqNme[idx]);

	  return(null);
	}

//------------------------------------------------------------------------------
//   getName
// _________

	protected String getName (boolean full) {

	  return("Siding");
	}

//------------------------------------------------------------------------------
//   mskAdd
// ________

    protected static void mskAdd (int msk) {

        // AND only clears bits, so it can never add a bit back to addMsk.
        addMsk&=msk;
    }

//------------------------------------------------------------------------------
//   setDef
// ________

	protected String setDef (int option,int val) {

	  switch (option) {
//			 VDbId
		case 25:
		  // Setting the view id also resets the view with the default view number.
		  clrView(getVNrDef());
		  return("Siding("+val+")-VDbId");

//			 StaticDetailLevel
		case 26:
		  return("Siding("+val+")-StaticDetailLevel");

		default:
		  return(null);
	  }
	}

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {
	  String  s;
	  int     k;

	  s= toStr(false)
		 +":"+ItCnt+"[";

	  if (TrItm!=null) {
		  for (k=0; k<Math.min(ItCnt,TrItm.length); k++) {
			  if(k>0) s+=",";
			  s+=TrItm[k].chgNr(Integer.MIN_VALUE);
		  }
	  }

	  s+="]}";

	  return(s);
	}

}
