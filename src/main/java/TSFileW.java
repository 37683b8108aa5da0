/*
 * Registers the token table for a second file family and supplies it to TSFile through the same
 * hooks as its sibling. The table holds keys 0 and 1 plus a block of keys with 0x40000 in the high
 * bits. The static initializer fills cmp, keyed by lower-cased name, and dec, keyed by number,
 * once at class load. Decoding goes through getTok(int), which masks to 24 bits, and label lookup
 * goes through getTok(String), which lower-cases the label. chkFKng validates the marker string
 * for the binary or non-binary form. Both maps are private to this class, so its tokens never mix
 * with those of the other family, even where names such as _Skip and Comment repeat.
 */
import java.io.File;
import java.util.HashMap;

class TSFileW extends TSFile {
  protected static final String       IdStr=" 3.5.01 15.06.2011";
  /**
   * Lower-cased name to token; because names are lower-cased on insert and on lookup, "Static",
   * "STATIC" and "static" all reach the same entry.
   */
  private static HashMap<String,TSFleTok> cmp=new HashMap<String,TSFleTok>();
  /**
   * Numeric key to token; two keys can point at one token, as the _Skip alias below shows.
   */
  private static HashMap<Integer,TSFleTok> dec=new HashMap<Integer,TSFleTok>();
  /**
   * Marker that chkFKng expects when aBin is false.
   */
  private static final String          FKngU="SIMISA@@@@@@@@@@JINX0w0t______";
  /**
   * Marker that chkFKng expects when aBin is true.
   */
  private static final String          FKngB="JINX0w0b______";
  
  static {
    // The static tok serves only as a scratch reference; each token object is created once and
    // shared by both maps.
    tok=new TSFleTok(0,7,1,0,false,"_Skip");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    dec.put(new Integer(0x40000),tok);   // key 0x40000 is decoded as _Skip too
    tok=new TSFleTok(1,7,1,0,false,"Comment");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // From here on every key carries 0x40000 in its high bits. The mask in getTok(int) drops only
    // the top byte, so 0x40003 still selects Static, while a bare 3 finds nothing.
    tok=new TSFleTok(0x40003,0,0,0,true,"Static");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40005,0,0,0,true,"TrackObj");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40006,0,0,0,true,"Dyntrack");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40008,0,0,0,true,"Forest");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40009,0,0,0,true,"Telepole");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4000B,0,0,0,true,"CollideObject");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40011,0,0,0,true,"Signal");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40038,0,0,0,true,"Gantry");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40039,0,0,0,true,"CarSpawner");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4003B,0,0,0,true,"Pickup");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4003C,0,0,0,true,"Platform");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4003D,0,0,0,true,"Siding");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4003E,0,0,0,true,"LevelCr");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4003F,0,0,0,true,"Transfer");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40040,0,0,0,true,"Speedpost");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40041,0,0,0,true,"Hazard");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // Each token name is stored once in cmp under its lower-cased form, here "tr_worldfile", with
    // the underscore kept.
    tok=new TSFleTok(0x4004B,0,0,0,true,"Tr_Worldfile");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4004C,1,1,1,false,"Tr_Watermark");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4005F,7,1,0,false,"FileName");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40061,4,3,4,false,"Position");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40062,4,3,6,false,"Direction");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40063,4,1,3,false,"MaxVisDistance");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40065,2,1,0,false,"StaticDetailLevel");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40068,3,1,0,false,"StaticFlags");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40069,1,1,1,false,"CollideFlags");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4006A,1,1,1,false,"CollideFunction");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // Mixed-case names are normalised on insert: this entry is stored as "uid", so a label "UID"
    // or "uid" resolves to it.
    tok=new TSFleTok(0x4006C,1,1,1,false,"UiD");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4006D,0,0,0,true,"TrackSections");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4006E,11,1,2,true,"TrackSection");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40077,1,1,1,false,"SectionIdx");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40078,1,1,2,false,"SectionCurve");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4007C,6,2,3,false,"JNodePosN");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4009E,3,1,0,false,"SignalSubObj");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400BA,1,1,1,true,"SignalUnits");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400BB,1,1,1,true,"SignalUnit");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400C1,4,1,3,false,"Elevation");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400C8,1,1,1,false,"Population");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400C9,4,2,3,false,"Area");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400CB,4,2,3,false,"ScaleRange");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400CC,4,3,3,false,"StartPosition");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400CD,4,3,3,false,"EndPosition");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400CE,1,1,1,false,"StartType");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x400CF,1,1,1,false,"EndType");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40115,4,1,3,false,"StartDirection");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40116,4,1,3,false,"EndDirection");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40117,0,0,0,true,"ViewDbSphere");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40118,4,1,3,false,"Radius");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40119,1,1,3,false,"NoDirLight");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // Stored as "vdbid"; VDbIdCount becomes "vdbidcount", a distinct key, so one never shadows the
    // other.
    tok=new TSFleTok(0x4011B,1,1,1,false,"VDbId");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4011C,1,1,1,false,"VDbIdCount");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4012A,4,9,6,false,"Matrix3x3");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4026E,1,2,1,false,"TrItemId");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40285,4,4,6,false,"QDirection");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40317,1,1,1,false,"Config");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40327,3,1,0,false,"PlatformData");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4032B,4,2,3,false,"SpeedRange");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4032C,1,2,1,false,"PickupType");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4032D,9,1,1,false,"PickupAnimData");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x4032E,4,2,3,false,"PickupCapacity");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40330,4,1,3,false,"CarFrequency");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40331,4,1,3,false,"CarAvSpeed");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40334,3,1,0,false,"SidingData");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40336,4,2,3,false,"LevelCrParameters");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40337,10,1,1,false,"LevelCrData");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40338,4,3,3,false,"LevelCrTiming");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // Stored as "speed_sign_shape". A label must keep the underscores to match, because
    // lower-casing is the only normalisation applied.
    tok=new TSFleTok(0x4033F,5,1,6,false,"Speed_Sign_Shape");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40342,7,1,0,false,"Speed_Digit_Tex");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40347,4,3,2,false,"Speed_Text_Size");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40354,4,1,3,false,"Width");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40355,4,1,3,false,"Height");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40356,7,1,0,false,"TreeTexture");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    tok=new TSFleTok(0x40357,4,2,3,false,"TreeSize");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
    // The highest key here is 0x404CF, well under 0xFFFFFF, so masking in getTok(int) leaves every
    // registered key intact.
    tok=new TSFleTok(0x404CF,4,1,3,false,"CrashProbability");
    cmp.put(tok.getName().toLowerCase(),tok);
    dec.put(tok.getKey(),tok);
 }
  
  protected TSFileW() {
  }

  protected TSFileW(File aFile) {
    // Passes -0x10 to the TSFile constructor, where TSFileT passes -0x20.
    super(aFile,-0x10);
  }
  
  @Override
  protected final String chkFKng(String aIStr, boolean aBin) {
    final String w;
    // Picks the binary marker when aBin is true and the other marker otherwise.
    w=aBin?FKngB:FKngU;
    // A null argument returns the expected marker itself instead of a verdict.
    if (aIStr==null) return w;
    // Exact, case-sensitive equality returns null for a match; any other string, such as TSFileT's
    // marker, yields the message TSLogg builds from key TSFle0W1 and the rejected string.
    if (aIStr.equals(w)) return null;
    return TSLogg.getMsg("TSFle0W1",aIStr);
  }
  
  @Override
  protected final TSFleTok getTok(int aBKy) {
                // Masks to 24 bits before boxing, so 0x01040003 decodes as Static and both 0 and
                // 0x40000 decode as _Skip; unregistered keys give null.
                return dec.get(new Integer(aBKy & 0xffffff));
  }
  
  @Override
  protected final TSFleTok getTok(String aLab) {
    final String l;
    
    // Lower-cases with the same call used at registration, so stored and looked-up forms agree; an
    // unknown label returns null.
    l=aLab.toLowerCase();
    return cmp.get(l);
  }
  
  @Override
  protected final String toStr() {
    // Wraps the base description with both markers, the non-binary one first, mirroring TSFileT.
    return "TSFileW{"+super.toStr()+
                   ",'"+FKngU+"'"+
                  ",'"+FKngB+"'}";
  }
}
// eof
