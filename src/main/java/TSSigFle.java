/*
 * A signal script file is held here by name, together with a map of scripts. The copying
 * constructor keeps the same map and derives a new name by putting up to 15 '$' characters before
 * the extension. crDef writes the ScriptFile line, and getFile asks the route for the file under
 * the stored name.
 */
import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/** Implements a signal file
 *
 */

class TSSigFle implements Serializable {
//------------------------------------------------------------------------------
//   Identification
// ________________

     protected static final String IdStr=" 3.3.04 23.03.2007";

//------------------------------------------------------------------------------
//   Variables
// ___________
	private String Name;

    private HashMap<String,String>
                Scrs;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigFle () {
    super();
	}
//------------------------------------------------------------------------------
	protected TSSigFle (String name) {

      this();
      Name=name;

	}
//------------------------------------------------------------------------------
	protected TSSigFle (TSSigFle sFle,int val) {

        this();

        // val must not be negative here. Example: name "sig.dat" with val 2 gives "sig$$.dat", and
        // "sig" with val 2 gives "sig$$".
        String id="$$$$$$$$$$$$$$$".substring(0,Math.min(val,15));
        Name =sFle.Name;
        val  =Name.lastIndexOf(".");
        if (val<0) Name +=id;
        else       Name  =Name.substring(0,val)+id+Name.substring(val);

        // The new object refers to the same map as the source, so a change through either is seen
        // by both.
        Scrs=sFle.Scrs;
	}

//------------------------------------------------------------------------------
//   crDef
// _______

	protected String crDef (boolean full) {
		String s;

		s=Name;
		if (Name==null) {
            // With full set, a missing name yields a message key instead of a ScriptFile line;
            // otherwise an empty name is written.
            if (full) return(TSLogg.getKey("TSSigFi1"));
            s="";
        }

		return("\tScriptFile ( "+TSUtil.modStr(s)+" )");
	}

//------------------------------------------------------------------------------
//   getFile
// _________

	protected File getFile (TSRoute r,int nr) {

        if (Name==null) return(null);

		return(r.getFile(nr,Name));
	}

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {

		return("TSSigFle{"
                +"'"+Name+"}");
	}

}
