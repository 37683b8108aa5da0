/*
 * A signal definition is held here: the name it was read with, a current name that can be changed,
 * its shape, an offset position, a list of control commands and a static flag. Each setter returns
 * the value it replaced. getCmdT both creates and returns the command list: a positive size starts
 * a new empty list, and any other size hands back the current one. crPos gives callers a new
 * position object built from the stored offset.
 */
import java.io.Serializable;
import java.util.ArrayList;

/** Signal control definition
 *
 */

class TSSigCDef implements Serializable {
//------------------------------------------------------------------------------
//   Identification
// ________________

	 protected static final String IdStr=" 3.4.09 10.11.2010";

//------------------------------------------------------------------------------
//   Variables
// ___________

	private String                 sName,
                                   zName;
    /**
     * Shape set through chgSigS, which ignores null.
     */
    private TSSigSh                Shape;
	/**
	 * Offset position; it may be null, and crPos then returns null.
	 */
	private TSPos                  Offs;
    /**
     * Command entries; null until getCmdT is called with a positive size.
     */
    private ArrayList<TSSigCDefE>  Anw;
    private boolean                StObj;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigCDef () {
      super();
	}
//------------------------------------------------------------------------------

	protected TSSigCDef (String nme,boolean sObj) {

        this();
        // Both names start equal; setNme later changes only the current one.
        sName=zName=nme;
        StObj=sObj;
	}

//------------------------------------------------------------------------------
//   chgSigS
// _________

    protected TSSigSh chgSigS (TSSigSh sh) {
        TSSigSh s;

        s =Shape;
        // A null argument keeps the current shape, so chgSigS(null) is a plain read.
        if (sh!=null) Shape=sh;

        return(s);
    }

//------------------------------------------------------------------------------
//   crPos
// _______

    protected TSPos crPos () {

        if (Offs==null) return(null);

        // A new object is returned on each call, built from the stored offset.
        return(new TSPos(Offs));
    }

//------------------------------------------------------------------------------
//   getCmdT
// _________

    protected ArrayList<TSSigCDefE> getCmdT (int size) {

        // A positive size replaces the list with a new empty one and drops earlier entries; zero
        // or less returns the current list, which may be null.
        if (size>0) Anw=new ArrayList<TSSigCDefE>(size);

        return(Anw);
    }

//------------------------------------------------------------------------------
//   getNme
// ________

    protected String getNme (boolean orig) {

        // orig chooses the name read in; otherwise the name as last changed.
        if (orig) return(sName);

        return(zName);
    }

//------------------------------------------------------------------------------
//   isStatic
// __________

    protected boolean isStatic () {

        return(StObj);
    }


//------------------------------------------------------------------------------
//   setNme
// ________

    protected String setNme (String nme) {
        String s;

        s =zName;
        // Unlike chgSigS, null is stored as well.
        zName=nme;

        return(s);
    }

//------------------------------------------------------------------------------
//   setPos
// ________

    protected TSPos setPos (TSPos p) {
        TSPos s;

        s =Offs;
        Offs=p;

        return(s);
    }

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {
        String s;
        int    k;

        s="TSSigCDef"
         +"{'"         +sName+"'->'"+zName+"'"
         +"("          +StObj
         +")-";

       // "?" marks a list that was never created, which is different from an empty list, shown as
       // "0[".
       if (Anw==null) s+="?[";
       else {
           s+= Anw.size()+"[";
           for (k=0; k<Anw.size(); k++) {
               if (k>0) s+=",";
               s+=""+k+"("+Anw.get(k).toStr()+")";
           }
       }
       s+="]}";

        return(s);
	}

}
