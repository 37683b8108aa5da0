import java.util.ArrayList;

/** Basisklasse zum Spiel.
Diese Klasse ist die gemeinsame Basis für alle beteiligten Objekttypen.

Objekte werden anhand ihrer UiD (Unique Id) identifiziert.
Dabei werden den 3 Uid-Einträgen folgende Aufgaben zugedacht:
<ol><li>[0]:Id des Objekts</li>
	<li>[1]:Quad-Id des Objekts</li>
	<li>[2]:Quad-Id, aus welcher das Objekt seine Parameter beziehen soll (i.A. gleich [1])</li>
</ol> */
class TSUiD extends TSWrld {                   // TSUiD:UniqueId von Trackobjekt, Dyntrack, Signal, Static, Forest etc.

	/** IDString. */ protected final static String IdStr = " 3.6.03 05.07.2011";

	private int  OID,	// Interne ObjektId
				 OT,	// ObjektType
				 SL,	// Objekt-SichtbarkeitsLevel (StaticDetailLevel)
				 StF,	// StaticFlags
				 CoF,			// Kollisionsflags
				 Opt,			// Optionen (Bits 0-31)
				 CntC,			// Zähler C
				 CntS,			// Soll-Referenzzähler (vgl. chkRCnt)
				 VNr, 	// View-Nummer (0-15), falls keine VId gesetzt ist
				 Uid[];	// UiD(0-2)
	private TSPos         Pos;//Position
	private TSQDir        Dir;//Richtung als Quaternion
	private TSView	     VId;//View-Datenbank-Eintrag
	private TSWrld        Chn;// ChainElement
	private TSUiD         nxt;// nächstes verkettetes Objekt
	private TSQDef        QRef;// Quad-Referenz

	private static String[] K_Dta = new String[]{ "Direction", "CollideFlags", "CollideFunction", "Matrix3x3", "MaxVisDistance", "NoDirLight", };

	protected TSUiD() { // TSUiD: Konstruktor ohne Parameter.
		OID=-1; Uid=null; OT=-1; SL=-1; VNr=-1;
	}

	protected TSUiD( int oId, int oT, int obSL ) {
		this(); OID=oId; OT=oT; SL=obSL;
	}

	protected TSUiD( int oT, int obSL ) { // TSUiD: Konstruktor, ohne eine ObjektID anzugeben.
		this(); OID=0; OT=oT; SL=obSL;
	}

	/**
	 * Position and direction objects are shared with src, not copied. All three Uid entries take
	 * the value of src.Uid[0], so the source quad ids are not taken over, and src must already
	 * have a Uid.
	 */
	protected TSUiD( TSUiD src, int oTnw ) { // TSUiD: Kopie von src mit neuem Objekttyp oTnw
		super( src ); OID=src.OID; Uid=new int[3]; Uid[2]=Uid[1]=Uid[0]=src.Uid[0];
		OT=oTnw; SL=src.SL; StF=src.StF; CoF=src.CoF; Opt=src.getOpt(0xFF); CntC=src.CntC; CntS=src.CntS;
		VNr=src.VNr; VId=src.VId; nxt=null; Chn=null; QRef=null;
		Pos=src.Pos; Dir=src.Dir;
	}

	/**
	 * Returns true without changing anything while no Uid array exists. Otherwise all three Uid
	 * entries are set to nUid and the link to the next object is dropped.
	 */
	protected boolean $reNew( int nOID, int nUid ) {
		if( Uid==null ) return( true );
		Uid[2]=Uid[1]=Uid[0]=nUid; OID=nOID; nxt=null; return( false );
	}

	/** addTrI();<br> Rückgabe eines TrackItems. */
	@Override
	protected int addTrI( int Xind, int id ) { return( -9 ); } // Rückgabe eines TrackItems

	protected String adjHgt( double hgt ) {
		if( Pos==null ) return( TSLogg.getKey("TSUidA01") );
		Pos.addPosY( hgt ); return( null );
	}

	/**
	 * Appends this object to the end of the chain that starts at n. Returns true and changes
	 * nothing when n is null, this object already has a successor or is the chain's tail.
	 */
	protected boolean chainUiD( TSUiD n ) {
		if( n==null ) return( true ); if( nxt!=null ) return( true );
		while( n.nxt!=null ) n=n.nxt; if( n==this ) return( true ); n.nxt=this; return( false );
	}

	@Override
	protected TSWrld chgChn( TSWrld a ) { TSWrld o=Chn; if( a!=this ) Chn=a; return( o ); }
	protected double chgElv( double nElv ) { return( Double.NaN ); }
	protected int    chgCoF( int a )    { int o=CoF; if( a!=Integer.MIN_VALUE ) CoF=a; return( o ); }

	/** chgItS();<br> Platzhalter. */
	protected int chgItS( int itS ) { return( -9 ); }
	protected String    chgNme( String nNme )    { return( null ); }
	protected TSQDef    chgQDf( TSQDef a )    { TSQDef o=QRef; if( a!=null ) QRef=a; return( o ); }
	protected TSSh      chgShR( TSSh shR ) {
		if( this instanceof TSTrkObj ) return( ((TSTrkObj)this).chgShR((TSShape)shR) );
		if( this instanceof TSDynTrk ) return( ((TSDynTrk)this).chgShR((TSShL  )shR) );
		return( null );
	}
	protected TSView    chgView( TSView a )   { TSView o=VId; if( a!=null ) VId=a; return( o ); }
	protected boolean   chkAnim( boolean clr) { boolean anim=TSOpts.chkMsk( 19, StF ); if( clr ) StF=TSOpts.clrMsk( 19, StF ); return( anim ); }
	protected boolean   chkColl( boolean set) { boolean isnt =!TSOpts.chkMsk(  1, CoF ); if( set ) CoF=TSOpts.setMsk(  1, CoF ); return( isnt  ); }
	/**
	 * Returns null when Uid[0] does not match wdId; Uid must already be set, otherwise this
	 * throws. With nOpt>1 the object itself is returned. With nOpt==1 the first track object in
	 * the nxt chain is returned. With nOpt==0 the first track object on side oLR is returned,
	 * where option bit 2 clear means side 0 and set means side 1.
	 */
	protected TSUiD     chkId( int wdId, int oLR, int nOpt )       {// Rückgabe: passendes Gleis-Objekt der Kette
		if( Uid[0]!=wdId ) return( null );
		if( nOpt>1 ) return( this ); TSUiD f=this; while( f!=null ) { if( f.isTrack() ) {
			if( nOpt>0 ) return( f ); else if( (f.Opt&0x4)==0 ) { if( oLR==0 ) return( f ); } // Links ODER Rechts
			else if( oLR==1 ) return( f ); } f=f.nxt; } return( null ); }
	/**
	 * Returns null when no target count is set (CntS<=0), when there is no shape, or when the
	 * shape's reference count equals CntS. Only a mismatch produces a message.
	 */
	protected String   chkRCnt( TSSh shR ) {
		if( CntS<=0       ) return( null ); else if( shR==null ) return( null );
		int rc=shR.incCntR( 0 ); return( (rc==CntS) ? null : TSLogg.getMsg("TSUidC01","" + rc,CntS) );
	}
	protected boolean  chkSL( TSOpts msk ) { return( msk.chkMsk(SL) ); }
	protected boolean  chkType( TSOpts msk ){ return( msk.chkMsk(OT) ); }
	protected boolean    clrOpt( int nOpt )   { if( nOpt<0 || nOpt>31 ) throw new IllegalArgumentException( TSLogg.getMsg("Msg901","clrOpt",nOpt,1) );
		boolean ret=false; int msk=0x00000001<<nOpt; if( (Opt&msk)!=0 ) { ret=true; Opt&=(~msk); } return( ret );
	}
	/**
	 * A view number outside 0-15 is replaced by 15. The old VId is returned so the caller still
	 * holds it after it is cleared here.
	 */
	protected TSView   clrView( int np )      {
		if(np<0 || np>15 ) np=0x0000000F;
		TSView vi=VId; VId=null; VNr=np; return( vi );
	}

	protected String crDef( int kind, int idx, boolean chg, boolean add ) { // Zeile für Eintrag kind
		if(idx>0) return( null ); String msg;
			switch( kind ) {
		case 17: msg="\t\t" + "CollideFlags ( "+CoF+" )"; break;
		case 19: if( null == (msg=chgNme(null)) ) { if( chg ) return( TSLogg.getMsg("TSUidD01",getUiD(0)) );
			msg= " "; } msg="\t\t" + "FileName ( "+         TSUtil.modStr(msg)+" )"; break;
		case 20: msg="\t\t" + "StaticFlags ( "+  TSUtil.toHex(StF,8)+" )"; break;
	 	case 21: if( Pos!=null       ) msg="\t\t" + "Position (" +Pos.getPos(6,1)+" )";
	 			 else if( chg       ) return( TSLogg.getMsg("TSUidD02",getUiD(0)) );
	 			 else                  msg="\t\t" + "Position ( 0.0 0.0 0.0 )";
	 	         break;
	 	case 22: if( Dir!=null       ) msg="\t\t" + "QDirection (" +Dir.getDir(9)    +" )";
	 			 else if( chg       ) return( TSLogg.getMsg("TSUidD03",getUiD(0)) );
	 			 else                  msg="\t\t" + "QDirection ( 0 0 0 1 )";
	 	         break;
	 	// The view id written out is either the database id of VId or 0xFFFFFFF0 plus VNr. With
	 	// VNr=3 this gives 4294967283. Without either, chg mode reports an error and otherwise
	 	// 0xFFFFFFFF is written.
	 	case 25: long vi; if( VId!=null        ) vi=VId.getId();
	 	         else if( VNr>=0       ) vi=(long)VNr + 0x00000000FFFFFFF0L;
	 	         else if( chg         ) return( TSLogg.getKey("TSUidD04") );
	 	         else                    vi = 0xFFFFFFFFL;
	 			 msg="\t\t" + "VDbId ( "+ vi +" )";
	 	         break;
	 	case 26: msg="\t\t" + "StaticDetailLevel ( "+SL+" )";
	 				 break;
	 	default: if( chg       ) msg=TSLogg.getMsg("TSUidD09",getName(OT),kind);
	 			 else             msg="\t\t" + kind;
	 	         break;
		} return( msg );
	}
	
	/**
	 * Nr indexes K_Dta, so it must be 0-5.
	 */
	protected String crDef( int Nr, int Wrt ) {
			return( "\t\t" + K_Dta[Nr] + " ("+ getDta( Wrt ) + ")" );
	}

	protected String crDef( int idx, boolean chg ) {
		if(idx>0) return( null ); String msg;
		String nOT=getName(OT);
			switch( OT ) {
		case  32	: msg="\tTr_Watermark" + " ( "+SL+" )"; break;// Tr_Watermark
		default             : if      ( chg ) msg=TSLogg.getMsg("TSUidDZZ",nOT,idx);
				              else             msg="\t\t" + OT;
	 	         break;
		} return( msg );
	}


	@Override
	protected TSPos    crPos() { if(Pos==null) return( null ); return( new TSPos(Pos) ); }
	@Override
	protected TSQDir   crQDir(){ return( new TSQDir(Dir) ); }

	/** Erstellt ein Static-Objekt an der Position dieses Objekts.
	 * @return null wenn kein Fehler auftritt, sonst Messagestring für den übergeordneten Aufrufer wg. Logging.
	 * @param chain Objektliste, in welche das Static eingefügt wird,
	 * @param quad Quad, in welchem Static erstellt werden soll,
	 * @param sNO Name des Objekts,
	 * @param sSL Wert für den Static-Konstruktor,
	 * @param route Streckendaten für Quad-Navigator (oder null). */
	protected String crStatic( TSChain chain, TSQuad quad, String sNO, int sSL, TSRoute route ) {
		TSStatic ltss=null;
		String msgrto=null;
		// Position and direction are copied, so the walk over the sections moves only these copies
		// and never this object.
		TSPos pos=new TSPos( Pos ); TSQDir qDir=new TSQDir( Dir );
		
		if( route!=null ) { TSShape lshp = (TSShape)this.chgShR(null);
			if(lshp==null) return( TSLogg.getMsg("TSUidN33") );
			if( lshp.chkMsk( 16 ) ) return( TSLogg.getMsg("TSUidN34",lshp.chkNme(null)) );
			TSScIdx lsIx=lshp.chgScI(0,null); if(lsIx==null) throw new IllegalStateException( TSLogg.getMsg("Msg904","TSShape("+lshp.chkNme(null)+").TSScIdx==null") );
			if( lsIx.adj( true, qDir, pos ) ) return( TSLogg.getMsg("TSUidN35",lshp.chkNme(null)) );
			// Each section moves the position to its end and turns the direction by the section
			// angle. The end of the last section is where the static is placed.
			int nSc=lsIx.get$Sc(); for( int ios=0; ios<nSc; ios++ ) { TSSect ls=lsIx.chgScR( ios, null );
				double ang=ls.getAng();;
				pos.toEnd( qDir, ls.getLR(), ang ); if( ang!=0.0 ) qDir.turn(ang);
				}; lsIx.adj( false, qDir, pos );
			// A non-zero offset from addPosX/addPosZ means the end point lies outside the current
			// quad. The target quad is looked up, and if it has no object list yet, a new one is
			// created and registered.
			int deX=pos.addPosX(0.0), deZ=pos.addPosZ( 0.0 );
			if( deX!=0 || deZ!=0 ) { // Endposition liegt in einem anderen Quad
				String info=quad.getMsg(1,null,deX,deZ);
				quad=quad.fndQuad( route,deX,deZ ); 
				if(quad==null) return( TSLogg.getMsg("TSUidN31",info) );
				if( (chain=quad.chgWTab(null,0))==null ) { // noch keine Objektliste
					if( quad.setNme(true) ) msgrto=TSLogg.getMsg("TSUidN32",info);
							   chain=new TSChain(); quad.chgWTab( chain, 0 );
				}
		}	}; ltss=new TSStatic( quad.getOId(), sSL ); ltss.setUiD( quad.getWId() );
			ltss.setMsk(26); ltss.chgNme(sNO);
			ltss.setMsk(19); ltss.setStF( 262272 );
			ltss.setMsk(20); ltss.setPos( pos );
			ltss.setMsk(21); ltss.setQDir( qDir );
			ltss.setMsk(22); ltss.clrView( ltss.getVNrDef() );
			ltss.setMsk(25); ltss.chgQDf(  quad );
			chain.add( ltss );
		return( msgrto );
	}

	protected int    fndTrI( int Xind, int id )   { return( -9 ); }

	protected int    getCtl( int idx )     { return( ( idx<0 ) ? -1 : 0 ); }
	
	protected String getItem( int idx )     { return( null ); }
	/**
	 * Cases 0-3 give fallback text when Pos or Dir is missing. Cases 4 and 5 throw unless Uid is
	 * set and QRef is a TSQuad.
	 */
	protected String getMsg( int msgNr ) {
		switch( msgNr ) {
		case 0: return( (Pos==null) ? "0 0 0" : Pos.getPos(false) ); // 0_Pos( comp )
		case 1: return( (Pos==null) ? "{?,?,?}" : ("{"+Pos.getPos(true)+"}") ); // 1_Pos( trace )
		case 2: return( (Dir==null) ? "0 0 0 1" : Dir.getDir(false) );  // 2_Dir( comp )
		case 3: return( (Dir==null) ? "{?,?,?,?}" : ("{"+Dir.getDir(true)+"}") ); // 3_Dir( trace )
		case 4: if(Uid     ==null) throw new IllegalStateException(TSLogg.getMsg("Msg905","TSUiD.getMsg(4)[UiD]"));
				if(QRef    ==null) throw new IllegalStateException(TSLogg.getMsg("Msg905","TSUiD.getMsg(4)[QRef]")); 
				if(!(QRef instanceof TSQuad)) throw new IllegalStateException(TSLogg.getMsg("Msg905","TSUiD.getMsg(4)[QRef!]")); 
			return( ((TSQuad)QRef).getInf(1) + " " +Uid[0] );
		case 5: if(Uid     ==null) throw new IllegalStateException(TSLogg.getMsg("Msg905","TSUiD.getMsg(5)[UiD]")); 
				if(QRef    ==null) throw new IllegalStateException(TSLogg.getMsg("Msg905","TSUiD.getMsg(5)[QRef]")); 
				if(!(QRef instanceof TSQuad)) throw new IllegalStateException(TSLogg.getMsg("Msg905","TSUiD.getMsg(5)[QRef!]")); 
			return( ((TSQuad)QRef).getInf(1) + " " +Uid[2] );
		default: return( TSLogg.getMsg("TSUidM00",msgNr)  );
					}
	} // TSUiD.getMsg();
	
	protected String   getName(boolean dflt) { return( getName(OT) ); }
	protected static String   getName(int objOT)// statt toString!
			{
		String name; switch( objOT ) {
		case  0: name= "TrackObj";         break;
		case  1: name= "Dyntrack";         break;
		case  2: name= "Signal";           break;
		case  3: name= "Static";           break;
		case  4: name= "Forest";           break;
		case  5: name= "Platform";         break;
		case  6: name= "Siding";           break;
		case  7: name= "Gantry";           break;
		case  8: name= "Speedpost";        break;
		case  9: name= "CarSpawner";       break;
		case 10: name= "LevelCr";          break;
		case 11: name= "Hazard";           break;
		case 12: name= "Transfer";         break;
		case 13: name= "CollideObject";    break;
		case 14: name= "Telepole";         break;
		case 15: name= "Pickup";           break;
		case 32: name= "Tr_Watermark";     break;
		default: name= "<unknown>";        break;
			} return( name );
	}

	/**
	 * Returns only the option bits selected by mskOpt; the copy constructor passes 0xFF, so a copy
	 * keeps bits 0-7 and drops bits 8-31.
	 */
	protected int getOpt( int mskOpt ) {
		return( Opt & mskOpt );
	}
	
	protected int getSL( ) { return( SL ); }

	// HandleUiD
	protected int getUiD( int idx ) { if( Uid==null ) return( -2 );
		if(idx<0||idx>2) return(-3); return(  Uid[idx] ); }
	/**
	 * A negative delta is clamped to -CntC, so the counter never drops below 0. With CntC=3 and
	 * delC=-5 it becomes -3, CntC ends at 0 and 3 is returned. Positive deltas are not capped.
	 */
	protected final int incCntC(int delC ) { int oc=CntC; if(delC<0) { delC=(delC<-CntC)? -CntC : delC; };
											 CntC+=delC; return(oc); }// nicht unter 0
	protected final int incCntS(int delS ) { int os=CntS; if(delS<0) { delS=(delS<-CntS)? -CntS : delS; };
											 CntS+=delS; return(os); }// nicht unter 0

	@Override
	protected boolean isBefore( TSWrld u ) {
		if( !(u instanceof TSUiD) ) throw new IllegalArgumentException( TSLogg.getMsg("Msg902","isBefore",1,2) ); // FEHLER, !>TSUiD
		TSUiD w = (TSUiD)u;
		if( SL<w.SL ) return( true ); if( SL>w.SL ) return( false );
		if( OID<w.OID ) return( true ); if( OID>w.OID ) return( false );// zuerst erzeugtes Obj.
		throw new IllegalArgumentException( TSLogg.getMsg("Msg903","isBefore",0,1) );
	};
	protected boolean isCtl() { return( (OT<32)?false:true ); } // ist es ein Steuerobjekt ("Control").
	@Override
	protected boolean isEqual( TSWrld u ) {
		if( !(u instanceof TSUiD) ) throw new IllegalArgumentException( TSLogg.getMsg("Msg902","equals",1,2) ); // FEHLER, !>TSUiD
		TSUiD w = (TSUiD)u; if( SL!=w.SL ) return( false ); return( (OID==w.OID)?true:false );
	}
	protected boolean isOpt( int nOpt ) {
		if( nOpt<0 || nOpt>31 ) throw new IllegalArgumentException( TSLogg.getMsg("Msg901","isOpt",nOpt,1) );
		return( ( Opt & ( 0x00000001<<nOpt ) )!=0 );
	}
	protected boolean isRoad() { return( false ); } // EmptyDef. ist es eine Straße?
	protected boolean isTrack() { return( false ); }

	protected boolean    modPos( TSPos oPos ) {
		if(  Dir==null              ) return( true  );
		else if(oPos==null  ) throw new IllegalArgumentException( TSLogg.getMsg("Msg901","TSUiD.modPos()","<null>",1) );
		oPos.mul( Dir ); return( false );
	}

	/** Setzt Uid[1] und Uid[2] auf die Quad-Id von q. */
	protected int nxtUiD(TSQuad q) {
		// Returns -1 when q is null and -2 when no Uid exists. Uid[0] is left unchanged.
		if( q==null ) return( -1 ); if( Uid==null ) return( -2 );
  		Uid[2]=Uid[1]=q.getWId(); return( Uid[1] );
	}

	/** Setzt Uid[2] auf wid und liefert die nächste freie Id. */
protected int renUiD( int wid ) {
		// While option 24 is set, this call only clears it and returns wid unchanged. Uid[2] is
		// written, and the incremented id returned, only on a call where that option is not set.
		if( clrOpt(24) ) return( wid );
		else if(wid<0 ) return( wid );
		else if( Uid==null ) return( wid );
		Uid[2]=wid; return( ++wid );
	}

	protected boolean setName( ArrayList nTplA, int idx, String fx, String... oth ) { return( true ); } // EmptyDef.
	
	protected boolean setOpt( int nOpt ) {
		if( nOpt<0 || nOpt>31 ) throw new IllegalArgumentException( TSLogg.getMsg("Msg901","setOpt",nOpt,1) ); 
		boolean ret=false; int msk=0x00000001<<nOpt;
		if( (Opt&msk)!=0 ) ret=true; else Opt|=msk; return( ret );
	}
	/**
	 * Returns -2 for null and -1 for an unknown name. The match is case-sensitive and expects
	 * lower case.
	 */
	protected static int setOT( String s )                // OTyp bestimmen
{
	int nOT=-2; if(s==null) return(nOT); nOT=-1;
		   if(s.equals( "trackobj"     ))                    nOT= 0;
	 else if(s.equals( "dyntrack"      ))                    nOT= 1;
	 else if(s.equals( "signal"        ))                    nOT= 2;
	 else if(s.equals( "static"        ))                    nOT= 3;
	 else if(s.equals( "forest"        ))                    nOT= 4;
	 else if(s.equals( "platform"      ))                    nOT= 5;
	 else if(s.equals( "siding"        ))                    nOT= 6;
	 else if(s.equals( "gantry"        ))                    nOT= 7;
	 else if(s.equals( "speedpost"     ))                    nOT= 8;
	 else if(s.equals( "carspawner"    ))                    nOT= 9;
	 else if(s.equals( "levelcr"       ))                    nOT=10;
	 else if(s.equals( "hazard"        ))                    nOT=11;
	 else if(s.equals( "transfer"      ))                    nOT=12;
	 else if(s.equals( "collideobject" ))                    nOT=13;
	 else if(s.equals( "telepole"      ))                    nOT=14;
	 else if(s.equals( "pickup"        ))                    nOT=15;
	 else if(s.equals( "tr_watermark"  ))                    nOT=32;
				   return( nOT );      }

	/**
	 * A TSQPos is rejected. Pos is stored as the same object, not copied, so later changes by the
	 * caller reach this object too.
	 */
	protected TSPos    setPos( TSPos nPos ) { if( nPos instanceof TSQPos ) 
		 throw new IllegalArgumentException( TSLogg.getMsg("Msg901","setPos()","Q",1) ); // FEHLER, ist TSQPos!
										      TSPos o=Pos; Pos=nPos; return( o ); }
	@Override
	protected TSQDir   setQDir( TSQDir nDir ) { TSQDir d=Dir; Dir=nDir; return(d); }
	protected boolean setSc( int scRef, int mPos, int mQDi ) { return( true ); };
	/**
	 * The level is clamped to 0-10 and entry 26 is marked in the mask. The old level is returned.
	 */
	protected int     setSL( int obSL )       { int o=SL; if( obSL<0 ) obSL=0; else if( obSL>10 ) obSL=10;
							  SL=obSL; setMsk(26); return( o ); }
	protected int    setStF( int nStF ) { int o = StF; StF=nStF; return( o ); }
	protected int    setUiD( int nId ) {
		    // A Uid that is already set is never overwritten; its Uid[0] is returned. Only on the
		    // first call are all three entries set and -1 returned.
		    if(Uid!=null) return( Uid[0] ); else Uid=new int[3];
   		    Uid[2]=Uid[1]=Uid[0]=nId; setMsk(0); return( -1 ); }

	@Override
	protected String toStr() { return( toStr( true ) ); }
	protected final String toStr( boolean cmp ) {
		String s = "TSUiD{" + OID;
		if(Uid     ==null) s=s +","+"<null>"; else s+=","+Uid[0]+"("+Uid[1]+","+Uid[2]+")";
		if(QRef    !=null) s=s +","+"<set>"; else s+=","+"<null>"; s+=",";
		s+=SL+"-"+TSUtil.toHex(Opt,-8)+"-(";
		if(Pos==null) s=s+"<null>"; else s+=Pos.getPos(true); s=s+")-(";
		if(Dir==null) s=s+"<null>"; else s+=Dir.getDir(true); s=s+")-(";
		if(VId==null) s=s+"<null>"; else s+=  "OK"; s+="/"+VNr+")-";
		s=s + super.toStr();
		s+="-"+CntC+"("+CntS+")-"+OT; if(cmp) s=s+"}"; return( s );
	}

} // TSUiD
