/*
 * One draw state of a signal is held here: its name, a position that is NaN until set, a use
 * count, and a light array with a matching array of optional flags. set$SgLi must be called with a
 * positive size before the light methods do anything; it creates both arrays together, and only
 * once. chgLight, isLOpt and setLOpt do nothing when no lights exist, and throw
 * IllegalArgumentException for an index outside the array.
 */
import java.io.Serializable;
import java.util.Arrays;

/** State of a signal with its lights
 *
 */

class TSSigDrSt implements Serializable {
//------------------------------------------------------------------------------
//   Identification
// ________________

	  protected static final String IdStr=" 3.5.01 05.06.2011";

//------------------------------------------------------------------------------
//   Variables
// ___________

	private int          Nr  =-1,
                         Cnt;
    private String       Name;
    /**
     * NaN marks an unset position; chgSPos never stores NaN, so once set the position cannot be
     * unset again.
     */
    private double       SPos=Double.NaN;
    /**
     * Parallel to SLi and created at the same time, so any index that is valid for SLi is valid
     * here too.
     */
    private boolean[]    LOpt=null;
    private TSSigSgL[]   SLi =null;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigDrSt () {

	}
//------------------------------------------------------------------------------

	protected TSSigDrSt (int nr,String name) {

        this();
        Nr  =nr;
        Name=name;
	}

//------------------------------------------------------------------------------
//   chgLight
// ______________

    protected TSSigSgL chgLight (int ix, TSSigSgL lt) {
        TSSigSgL s;

        // Returns the old light and replaces it only when lt is non-null.
        if (SLi==null) return(null);
        if(ix<0 || ix>=SLi.length)
            throw(new IllegalArgumentException(
                    TSLogg.getMsg("Msg901","chgLight",ix,0)));
        s=SLi[ix];
        if(lt!=null) SLi[ix]=lt;

        return(s);
    }

//------------------------------------------------------------------------------
//   chgNme
// ________

    protected String chgNme (String name) {
        String s;

        s   =Name;
        if (name!=null) Name=name;

        return(s);
    }

//------------------------------------------------------------------------------
//   chgSPos
// _________

    protected double chgSPos (double sp) {
        double s;

        s=SPos;
        if (!Double.isNaN(sp)) SPos=sp;

        return(s);
    }

//------------------------------------------------------------------------------
//   chkNme
// ________

    protected boolean chkNme (String nme) {

        if (Name==null) return(false);

        return(Name.equalsIgnoreCase(nme));
    }

//------------------------------------------------------------------------------
//   incCnt
// ________

	protected final int incCnt (int val) {
		int s;

		s=Cnt;
        // A negative step is limited to the current count, so Cnt never drops below zero. Example:
        // Cnt 2 and val -5 gives val -2 and a new Cnt of 0, and the old value 2 is returned.
        if (val<0) val=Math.max(val,-Cnt);
		Cnt+=val;

		return(s);
	}

//------------------------------------------------------------------------------
//   isLOpt
// ________

    protected boolean isLOpt (int ix) {

        if (SLi==null) return(false);

        if(ix<0 || ix>=SLi.length)
            throw(new IllegalArgumentException(
                TSLogg.getMsg("Msg901","isLOpt",ix,1)));

        return(LOpt[ix]);
    }

//------------------------------------------------------------------------------
//   isSDef
// ________

    protected boolean isSDef () {

        // True only when the state has no lights and no position.
        if (SLi!=null && SLi.length>0) return(false);
        if (!Double.isNaN(SPos))       return(false);

        return(true);
    }

//------------------------------------------------------------------------------
//   set$SgLi
// __________
    
    protected int set$SgLi (int sz) {

        if (sz>0) {
            // A second allocation is refused with -4. Example: set$SgLi(3) gives 3, then
            // set$SgLi(0) gives 3, then set$SgLi(2) gives -4.
            if (SLi!=null) return(-4);

            SLi=new TSSigSgL[sz];
            Arrays.fill(SLi,null);

            LOpt=new boolean[sz];
            Arrays.fill(LOpt,false);
        }

        // A size of zero or less only reads the length; -3 means no lights exist yet.
        if (SLi==null) return(-3);

        return(SLi.length);
    }

//------------------------------------------------------------------------------
//   setLOpt
// _________

    protected boolean setLOpt (int ix) {

        // The return is true when there are no lights to mark and false after a flag was set.
        if (SLi==null)  return(true);

        if(ix<0 || ix>=SLi.length)
            throw(new IllegalArgumentException(
                    TSLogg.getMsg("Msg901","setLOpt",ix,1)));

        LOpt[ix]=true;

        return(false);
    }

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {
		String  s;
		int     k;

		// LOpt is printed as the array's default text, not its contents.
		s= "TSSigDrSt"
		  +"{"
		  +Nr+",'"+Name+"'"
		  +"-("+SPos+")"
          +"-"+LOpt;

          if (SLi==null) s+="-0[";
          else {
              s+="-" +SLi.length
                 +"[";
              for (k=0; k<SLi.length; k++) {
                  if (k>0) s+=",";
                  if (SLi[k]==null)   s+="<null>";
                  else                s+=SLi[k].getNr();
              }
          }
          s+="]"
              + "-"+Cnt
              + "}";

          return(s);
	}

}
