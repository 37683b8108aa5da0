/*
 * Builds one static token table for a family of files and hands it to TSFile through overridden
 * hooks. The static initializer runs once when the class loads and fills two maps: cmp looks up a
 * token by its lower-cased name, and dec looks up the same token object by its integer key.
 * getTok(int) serves lookups by numeric key, and getTok(String) serves lookups by label. chkFKng
 * checks a file's marker string against the one expected for the binary or non-binary form. All
 * instances share the two maps, because both are static.
 */
import java.io.File;
import java.util.HashMap;

class TSFileT extends TSFile {
  protected static final String       IdStr=" 3.5.01 15.06.2011";
  /**
   * Keys are stored lower-cased, so label lookups ignore case; a later token whose lower-cased
   * name equals an earlier one would replace it here.
   */
  private static HashMap<String,TSFleTok> cmp=new HashMap<String,TSFleTok>();
  /**
   * getTok(int) masks its argument to 24 bits before looking here, so every key stored must fit in
   * that range, as all keys below do.
   */
  private static HashMap<Integer,TSFleTok> dec=new HashMap<Integer,TSFleTok>();
  /**
   * Expected marker when aBin is false in chkFKng, also shown first by toStr.
   */
  private static final String          FKngU="SIMISA@@@@@@@@@@JINX0t6t______";
  /**
   * Expected marker when aBin is true in chkFKng.
   */
  private static final String          FKngB="JINX0t6b______";
  
  static {
    // Each registration reuses the static tok as a scratch reference and puts the same object into
    // both maps, so lookup by name and lookup by key return the identical token.
    tok=new TSFleTok(0,7,1,0,false,"_Skip");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(1,7,1,0,false,"Comment");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x88,0,0,0,true,"terrain");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x89,4,1,6,false,"terrain_errthreshold_scale");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x8A,1,1,1,false,"terrain_alwaysselect_maxdist");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x8B,0,0,0,true,"terrain_samples");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x8C,1,1,1,false,"terrain_nsamples");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x8D,4,1,6,false,"terrain_sample_rotation");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x8E,4,1,3,false,"terrain_sample_floor");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x8F,4,1,8,false,"terrain_sample_scale");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x90,4,1,4,false,"terrain_sample_size");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x91,7,1,0,false,"terrain_sample_fbuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x92,7,1,0,false,"terrain_sample_ybuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x93,7,1,0,false,"terrain_sample_ebuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x94,7,1,0,false,"terrain_sample_nbuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x95,7,1,0,false,"terrain_sample_cbuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x96,7,1,0,false,"terrain_sample_dbuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x97,1,1,1,true,"terrain_shaders");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x98,7,1,0,true,"terrain_shader");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x99,1,1,1,true,"terrain_texslots");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x9A,24,1,2,false,"terrain_texslot");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x9B,1,1,1,true,"terrain_uvcalcs");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x9C,9,3,1,false,"terrain_uvcalc");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x9D,0,0,0,true,"terrain_patches");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x9E,1,1,1,true,"terrain_patchsets");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x9F,0,0,0,true,"terrain_patchset");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0xA0,1,1,1,false,"terrain_patchset_distance");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0xA1,1,1,1,false,"terrain_patchset_npatches");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0xA3,0,0,0,true,"terrain_patchset_patches");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0xA4,25,1,8,false,"terrain_patchset_patch");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // Keys 0xFB, 0x119 and 0x11A exceed one byte but pass the 24-bit mask in getTok(int)
    // unchanged.
    tok=new TSFleTok(0xFB,27,4,3,true,"terrain_water_height_offset");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x119,26,0,0,false,"terrain_sample_asbuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x11A,26,0,0,false,"terrain_sample_usbuffer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
 }
  
  protected TSFileT() {
  }

  protected TSFileT(File aFile) {
    // Passes -0x20 to the TSFile constructor, where TSFileW passes -0x10.
    super(aFile,-0x20);
  }
  
  @Override
  protected final String chkFKng(String aIStr, boolean aBin) {
    final String w;
    w=aBin?FKngB:FKngU;
    // A null argument returns the expected marker itself rather than a verdict, so a caller can
    // obtain the string to write or compare.
    if (aIStr==null) return w;
    // The comparison is exact and case-sensitive, and null means the marker matched; for example,
    // the binary marker passed with aBin false differs from FKngU and falls through to the message
    // below, which TSLogg builds from key TSFle0T1 and the rejected string.
    if (aIStr.equals(w)) return null;
    return TSLogg.getMsg("TSFle0T1",aIStr);
  }
  
  @Override
  protected final TSFleTok getTok(int aBKy) {
                // Only the low 24 bits select the token, so 0x01000088 and 0x88 both decode to
                // terrain; an unregistered key returns null from the map.
                return dec.get(new Integer(aBKy & 0xffffff));
  }
  
  @Override
  protected final TSFleTok getTok(String aLab) {
    final String l;
    
    // Lower-casing matches how names were stored, so "Terrain_NSamples" finds the 0x8C token; an
    // unregistered label returns null.
    l=aLab.toLowerCase();
    return cmp.get(l);
  }
  
  protected final String open(boolean aWrt,boolean aBin) {
    // Turns the boolean into the integer mode super.open takes, 3 for binary and 0 otherwise, and
    // returns super.open's result unchanged.
    return super.open(aWrt,aBin?3:0);
  }

  @Override
  protected final String toStr() {
    // Appends both markers to the base description, the non-binary one first.
    return "TSFileT{"+super.toStr()+
                   ",'"+FKngU+"'"+
                  ",'"+FKngB+"'}";
  }
}
// eof
