/** Shape in a track section
 *
 */

class TSShape extends TSSh {
//------------------------------------------------------------------------------
//   Identification
// ________________

      protected static final String IdStr=
                        " 3.4.04 04.09.2009";

//------------------------------------------------------------------------------
//   Variables
// ___________

  private int      Nr      =-1,
                   nextIdx = 1,
                   rtMode;
  /**
   * Clearance distance, stored only by setVal and shown only by toStr.
   */
  private double   clearance;
  /**
   * Position list; it stays null until setVal supplies one, and toStr prints null entries as zero
   * coordinates.
   */
  private TSPos[]  XPos;
  /**
   * Index lists, one per position, which check compares entry by entry against another shape.
   */
  private TSScIdx[]Sc      =null;
  /**
   * Points to the shape this one matched: itself after construction or $reNew, null after a failed
   * check, the other shape after a successful one. getNr(false) follows it.
   */
  private TSShape  owner   =this;
  private String   Nme;

//------------------------------------------------------------------------------
//   Constructors
// ______________

  protected TSShape () {

      // No positions yet; toStr shows this as "0[()".
      XPos=null;
  }
//------------------------------------------------------------------------------

  protected TSShape (int nr, String uid) {

      this   ();
      // The shape's own number, returned by getNr(true).
      Nr =nr;
      // The name compared without regard to case by check and chkNme.
      Nme=uid;
  }

//------------------------------------------------------------------------------
//   $dIx
// ______

  protected final int $dIx (int idx) {

     // A call with 0 only reads the index; any other value replaces it first. Example: $dIx(5)
     // returns 5, and a later $dIx(0) also returns 5.
     if(idx != 0) nextIdx =idx;

     return nextIdx;
  }

//------------------------------------------------------------------------------
//   $reNew
// ________

  protected final void  $reNew (int nr) {

      // Resets the shape for reuse: new number, next index back to 1, and owner back to the shape
      // itself, which drops any earlier match.
      Nr     =nr;
      nextIdx=1;
      owner  =this;
  }

//------------------------------------------------------------------------------
//   check
// _______

  protected final boolean check (TSShape sh,TSScC[] sc) {
      TSScIdx si,
              ss;
      TSSect  s1,
              s2;
      int     k,
              h,
              n;

      // Owner is cleared before any test, so every false result leaves getNr(false) returning -4;
      // only a full match at the end sets it.
      owner =null;
      if (sh  ==null) return(false);
      if (sc  ==null) return(false);
      if (sh.Nme==null) return(false);
      // This shape's Nme and Sc, and sh.Sc, must be non-null here, or a NullPointerException is
      // thrown.
      if (!Nme.equalsIgnoreCase(sh.Nme.toLowerCase())) return(false);
      if (Sc.length!=sh.Sc.length)   return(false);
      // The low 16 bits of both option masks must agree.
      if (getMsk(0x00FFFF)!=sh.getMsk(0x00FFFF))  return(false);

      // At each list position both shapes need the same entry count, then each entry k is compared
      // in turn.
      for (h=0; h<Sc.length; h++) {
          si=Sc[h];
          ss=sh.Sc[h];
          if (si.get$Sc()!=ss.get$Sc()) return(false);
          for (k=0; k<si.get$Sc(); k++) {
              s1=si.chgScR(k, null);
              s2=ss.chgScR(k, null);
              // s1's own number is used as an index into sc; the entry there must exist and refer
              // back to s1, and the check fails when cmpNr with s2's number returns true.
              n=s1.getNr(true);
              if (n>=sc.length)           return(false);
              if (sc[n]==null)            return(false);
              if (sc[n].getScR()!=s1)     return(false);
              if (sc[n].cmpNr(s2.getNr(true))) return(false);
          }
      }

      owner=sh;

      return(true);
  }

//------------------------------------------------------------------------------
//   chgScI
// _______

  protected final TSScIdx chgScI (int k, TSScIdx sc) {
      TSScIdx s;

      // A missing list or an index outside 0..length-1 gives null.
      if (Sc==null) return(null);
      if (k<0 || k>=Sc.length) return(null);

      s=Sc[k];
      // A null sc leaves the entry in place, so chgScI(k,null) is a plain read of entry k.
      if (sc!=null) Sc[k]=sc;

      return(s);
  }

//------------------------------------------------------------------------------
//   chkNme
// ________

  protected final String chkNme (String uid) {

      // The result is "" when the shape has no name, null only on a match that ignores case, and
      // the shape's own name otherwise. Example: Nme "Abc" with uid "ABC" gives null, and with uid
      // "Xy" gives "Abc".
      if (Nme==null) return("");
      if (uid==null) return(Nme);
      if (Nme.equalsIgnoreCase(uid)) return(null);

      return(Nme);
  }

//------------------------------------------------------------------------------
//   getNr
// _______

  protected final int getNr (boolean own) {

      if (own) return(Nr);
      // -4 marks a shape whose last check failed or whose owner was set to null; an owner equal to
      // this gives the shape's own number.
      if (owner==null) return(-4);

      return(owner.getNr(true));
  }

//------------------------------------------------------------------------------
//   setShR
// ________

  protected final TSShape setShR (TSShape sh) {
      // Swaps the owner and returns the old one; null is accepted and makes getNr(false) return
      // -4.
      TSShape s=owner;

      owner=sh;

      return(s);
  }

//------------------------------------------------------------------------------
//   setVal
// ________

  protected final void setVal (int mode,double cl,TSScIdx[] sc,TSPos[] xp) {

      // All four values are replaced together; a null sc makes chgScI return null.
      rtMode   =mode;
      clearance=cl;
      Sc       =sc;
      XPos     =xp;
  }

//------------------------------------------------------------------------------
//   toStr
// _______

  protected final String toStr () {
      String  s;
      int     k;

      s= "TSShape{"
       +Nr+"-"+nextIdx
       +"-'"        +((Nme  ==null)?"<Pfad>":Nme)+"'"
       +"-("        +rtMode+","+clearance+")"
       +"-"         ;

      // Null entries are printed as zero coordinates, so the list length stays visible.
      if (XPos ==null) s+="0[()";
      else           {
          s+=XPos.length+"[";
          for (k=0; k<XPos.length; k++) {
              if (k>0) s+=",";
              if (XPos[k]==null) s+="( 0.0,0.0,0.0 )";
              else               s+="( "+XPos[k].getPos(true)+" )";
          }
      }
      s+="]-" +(Sc==null?0:Sc.length)+"(";

      for (k=0; Sc!=null && k<Sc.length; k++) {
          if (k>0) s+=",";
          if (Sc[k]==null) s+="'null'";
          else             s+=Sc[k].toStr();
      }
      s+=")"+"-"+super.toStr()+"}--->";

      // An owner equal to this is printed as 'this', which stops the shape from printing itself
      // again.
      if (owner==this)         s+="'this'";
      else if(owner==null)     s+="'null'";
      else                     s+=owner.toStr();

      return(s);
  }

}
