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
     * Shared by all sidings; mskAdd can only clear its bits, never set them.
     */
    private static       int addMsk=0x2000000;

	/**
	 * Item names for indexes 0 to 3, returned by getItem.
	 */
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
	 * Holds up to two item references, filled in order by addTrI; ItCnt counts calls and can
	 * exceed 2.
	 */
	private TSRefC[] TrItm;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSiding () {
	  // TrItm stays null here, so addTrI returns -3, fndTrI and get$TrI return -2, and chgTrI
	  // returns null.
	  super();

	  TrItm=null;
	}
//------------------------------------------------------------------------------

	protected TSSiding (int oId,int obSL) {

	  // The passed id and obSL go to the parent together with the fixed value 6.
	  super(oId,6,obSL);

	  ItCnt     =0;
	  // Two empty slots; ItCnt at 0 means neither is in use yet.
	  TrItm     =new TSRefC[2];
	  TrItm[0]=TrItm[1]=null;

	  setOpt(0x07);
	}

//------------------------------------------------------------------------------
//   addTrI
// ________

	protected int addTrI (int Xind,int id) {

	  // Only Xind 0 is handled; -2 rejects any other Xind and -3 a siding made without item
	  // storage.
	  if(Xind !=0)      return(-2);
	  if (TrItm==null) return(-3);

	  // The count is raised before the limit test, so a third call returns 3 and stores nothing.
	  // Example: the first two calls fill slots 0 and 1 and return 0; the third returns 3 and the
	  // fourth returns 4.
	  Xind=ItCnt++;
	  if(ItCnt>2)      return(ItCnt);

	  TrItm[Xind]=new TSRefC(id);

	  return(0);
	}

//------------------------------------------------------------------------------
//   chgTrI
// ________
	
	protected TSRefC chgTrI (int Xind,int idx,TSRefC ref) {
	  TSRefC s;

	  // Returns the old slot content and replaces it only when ref is non-null; an unused slot
	  // gives null.
	  if (TrItm==null) return(null);
	  if(Xind !=0)      return(null);
	  if(idx   <0 ||
	     idx   >=TrItm.length) return(null);

	  s=TrItm[idx];
	  if (ref!=null) TrItm[idx]=ref;

	  return(s);
	}

//------------------------------------------------------------------------------
//   chkTrItmT
// ___________

    protected boolean chkTrItmT (int tp) {

      // Every item type except 3 is accepted.
      return(tp!=3);
    }

//------------------------------------------------------------------------------
//   crDef
// _______

	protected String crDef (int kind,int idx,boolean chg,boolean add) {
	  int      k;
	  TSRefC   tr;
	  TSTrItm  ti;

	  switch (kind) {
//			 TrItemId
		case 16:
		  // idx above the stored entries gives null, and that ends the caller's loop over the
		  // items.
		  if(idx>=Math.min(ItCnt,2)) return(null);

		  // Slots below min(ItCnt,2) were filled by addTrI, so tr is not null here.
		  tr=TrItm[idx];
		  ti=(TSTrItm)tr.chgRef(null);
		  if (ti==null) {
			  // With no resolved item the stored raw number is used; in add mode it is replaced
			  // by -1 unless chg asks for the message instead.
			  k=tr.chgNr(Integer.MIN_VALUE);
			  if (add) {
                  if (chg) return(TSLogg.getMsg("TSUidD71",getUiD(0)));
                  k=-1;
              }
			  else if (chg) return(TSLogg.getMsg("TSUidD72",getUiD(0)));
		  }
		  else k=ti.getNr(false);

		  // Example: an item numbered 12 gives the line "\t\tTrItemId ( 0 12 )".
		  return("\t\tTrItemId ( 0 "+k+" )");

//			  Data
		case 1:
		  // Only one SidingData line exists, so every idx above 0 ends it.
		  if(idx> 0)      return(null);

		  return("\t\tSidingData ("+getDta(0)+")");

//			  Other
		default:
		  // Kinds not handled here go to the parent's definition builder.
		  return(super.crDef(kind,idx,chg,add));
	  }
	}

//------------------------------------------------------------------------------
//   fndTrI
// ________

	protected int fndTrI (int Xind,int id) {
	  int k;

      // The storage test comes before the Xind test, the reverse of addTrI: a siding without
      // storage gives -2 even for a wrong Xind.
      if (TrItm==null) return(-2);

	  if(Xind !=0) return(-4);

	  // Only stored slots are searched, and the first slot whose number equals id wins.
	  for(k =0; k<Math.min(ItCnt,2); k++)
		if(TrItm[k].chgNr(Integer.MIN_VALUE)==id) return(k);

	  return(-3);
	}

//------------------------------------------------------------------------------
//   get$TrI
// _________

	protected final int get$TrI (int Xind) {
	  if (TrItm==null) return(-2);
	  if(Xind !=0)      return(-4);

	  // Capped at the array size, so after three or more adds this still reports 2.
	  return(Math.min(ItCnt,TrItm.length));
	}

//------------------------------------------------------------------------------
//   getCtl
// ________

	protected int getCtl (int idx) {

	  // 0 gives the required mask, 1 the valid mask, 2 the shared add mask filtered by tstMsk, any
	  // other non-negative index 0, and a negative index -1.
	  switch (idx) {
		case 0:
		  return(reqMsk);
		case 1:
		  return(valMsk);
		case 2:
		  return(tstMsk(addMsk));
		default:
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

	protected String getName (boolean dflt) {

	  // The same name is returned whatever dflt is.
	  return("Siding");
	}

//------------------------------------------------------------------------------
//   mskAdd
// ________

    protected static void mskAdd (int msk) {

        addMsk&=msk;
    }

//------------------------------------------------------------------------------
//   setDef
// ________

	protected String setDef (int kind,int uid) {

	  switch (kind) {
//			 VDbId
		case 25:
		  // Only kind 25 changes state here, by clearing the view; both handled kinds return a
		  // label with the given uid, and all others return null.
		  clrView(getVNrDef());
		  return("Siding("+uid+")-VDbId");

//			 StaticDetailLevel
		case 26:
		  return("Siding("+uid+")-StaticDetailLevel");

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
		  // Lists the stored item numbers only, at most two, after the raw add count.
		  for (k=0; k<Math.min(ItCnt,TrItm.length); k++) {
			  if(k>0) s+=",";
			  s+=TrItm[k].chgNr(Integer.MIN_VALUE);
		  }
	  }

	  s+="]}";

	  return(s);
	}

}
