/*
 * Builds two static lookup tables for the tokens of a shape file: one keyed by lower-cased token
 * name and one keyed by numeric code. It answers the superclass's token lookups through the two
 * getTok overrides. The static initializer runs once per class load. It creates each TSFleTok
 * through the shared tok variable and registers it in both maps before tok is reassigned. Several
 * tokens are also registered under a second code, so both codes decode to the same object. chkFKng
 * checks a header string against either the text or the binary indicator. toStr appends both
 * indicators to the superclass dump.
 */
import java.io.File;
import java.util.HashMap;

/**
 * Class representing an MSTS shape file.
 */
class TSFileS extends TSFile {

	/**
	 * RCS ident.
	 */
	protected static final String IdStr = " 3.5.01 15.06.2011"; 
	
	/**
	 * Name-to-token table, read only by getTok(String); keys are stored lower-cased, so lookups
	 * ignore case as long as the caller's name is lower-cased the same way. A second put under an
	 * existing name would silently replace the earlier token.
	 */
	private static HashMap<String, TSFleTok> cmp = 
		new HashMap<String, TSFleTok>(); 
	/**
	 * Code-to-token table, read only by getTok(int); it can hold more entries than cmp, because a
	 * token registered under an extra code, such as 0xdf, occupies two keys here but one name in
	 * cmp.
	 */
	private static HashMap<Integer, TSFleTok> dec =
		new HashMap<Integer, TSFleTok>();

	static {
		// cmp and dec are built for easy access whilst tok componentry
		// is kept static.
		tok = new TSFleTok(0x00, 7, 1, 0, false, "_Skip"); 
		// Each put pair must come straight after its constructor call, because the next statement
		// overwrites tok; registering later would file the wrong token.
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x01, 7, 1, 0, false, "Comment"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x02, 4, 3, 6, false, "point"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x03, 4, 3, 6, false, "vector"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// 04 unknown
		tok = new TSFleTok(0x05, 1, 1, 1, true, "normals"); 
		// Code 0x04 is never registered, so getTok(4) returns null.
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x06, 12, 2, 1, false, "normal_idxs"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x07, 1, 1, 1, true, "points"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x08, 4, 2, 6, false, "uv_point"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x09, 1, 1, 1, true, "uv_points"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x0a, 4, 4, 3, false, "colour"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x0b, 1, 1, 1, true, "colours"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// Code 0x0c is skipped between colours and image, so dec has no entry for it and
		// getTok(0x0c) yields null.
		tok = new TSFleTok(0x0d, 7, 1, 0, false, "image"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x0e, 1, 1, 1, true, "images"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x0f, 13, 2, 1, false, "texture"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x10, 1, 1, 1, true, "textures"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x11, 14, 1, 4, false, "light_material"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x12, 1, 1, 1, true, "light_materials"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x13, 15, 1, 3, false, "linear_key"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x14, 15, 1, 9, false, "tcb_key"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x15, 1, 1, 1, true, "linear_pos"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x16, 1, 1, 1, true, "tcb_pos"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x17, 15, 1, 4, false, "slerp_rot"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x18, 1, 1, 1, true, "tcb_rot"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x19, 1, 1, 1, true, "controllers"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x1a, 0, 0, 0, true, "anim_node"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x1b, 1, 1, 1, true, "anim_nodes"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// The next registered code after animations is 0x1f; 0x1e has no token.
		tok = new TSFleTok(0x1c, 1, 2, 1, true, "animation"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x1d, 1, 1, 1, true, "animations"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 1e skip
		tok = new TSFleTok(0x1f, 1, 1, 1, true, "lod_controls"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x20, 0, 0, 0, true, "lod_control"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x21, 18, 1, 6, false, "distance_levels_header"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x22, 0, 0, 0, true, "distance_level_header"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x23, 4, 1, 6, false, "dlevel_selection"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x24, 1, 1, 1, true, "distance_levels"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x25, 0, 0, 0, true, "distance_level"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x26, 1, 1, 1, true, "sub_objects"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x27, 0, 0, 0, true, "sub_object"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x28, 19, 0, 0, true, "sub_object_header"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x29, 1, 10, 1, true, "geometry_info"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x2a, 1, 1, 1, true, "geometry_nodes"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x2b, 1, 5, 1, true, "geometry_node"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x2c, 12, 1, 2, false, "geometry_node_map"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x2d, 1, 3, 1, false, "cullable_prims"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x2e, 16, 0, 1, false, "vtx_state"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x2f, 1, 1, 1, true, "vtx_states"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x30, 20, 1, 1, true, "vertex"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x31, 12, 1, 1, false, "vertex_uvs"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x32, 1, 1, 1, true, "vertices"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x33, 1, 3, 1, false, "vertex_set"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x34, 1, 1, 1, true, "vertex_sets"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x35, 1, 1, 1, true, "primitives"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x36, 22, 1, 1, true, "prim_state"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x37, 1, 1, 1, true, "prim_states"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x38, 1, 1, 1, false, "prim_state_idx"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 39 unknown
		tok = new TSFleTok(0x3a, 1, 2, 1, false, "point_list"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// Second key for point_list: decoding 0xdf returns the same object as 0x3a, and that
		// object still reports 0x3a as its key, so code read in as 0xdf maps back to 0x3a through
		// the token.
		dec.put(new Integer(0xdf), tok); 
		tok = new TSFleTok(0x3b, 0, 0, 0, true, "indexed_line_list"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// indexed_line_list is likewise reachable from both 0x3b and 0xde; indexed_trilist, next,
		// gets no second code.
		dec.put(new Integer(0xde), tok);
		tok = new TSFleTok(0x3c, 0, 0, 0, true, "indexed_trilist"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x3d, 17, 1, 1, false, "tex_idxs"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 3e unknown
		tok = new TSFleTok(0x3f, 12, 1, 1, false, "vertex_idxs"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x40, 12, 1, 3, false, "flags"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x41, 4, 12, 3, false, "matrix"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x42, 1, 1, 1, true, "matrices"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x43, 12, 1, 2, false, "hierarchy"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x44, 1, 1, 1, true, "volumes"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x45, 23, 1, 6, true, "vol_sphere"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x46, 3, 2, 1, false, "shape_header"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x47, 0, 0, 0, true, "shape"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x48, 1, 1, 1, true, "shader_names"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 49 unknown
		tok = new TSFleTok(0x4a, 1, 1, 1, true, "texture_filter_names"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 4b unknown
		tok = new TSFleTok(0x4c, 1, 1, 1, true, "sort_vectors"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 4d - 0x4e unknown
		tok = new TSFleTok(0x4f, 1, 1, 1, true, "light_model_cfgs"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		tok = new TSFleTok(0x50, 3, 1, 0, true, "light_model_cfg"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x51, 1, 1, 1, true, "uv_ops"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// uvop_copy and uv_op_copy are distinct names with distinct codes, 0x52 and 0x54, so cmp
		// keeps both; only uvop_copy also answers to 0xdd.
		tok = new TSFleTok(0x52, 1, 1, 1, false, "uvop_copy"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xdd), tok);
		tok = new TSFleTok(0x53, 1, 2, 1, false, "uv_op_share"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		// From here the uv_op tokens take extra codes in the 0xd0 to 0xdd range, each pointing at
		// the token just built. uv_op_copy is the exception and keeps only 0x54.
		dec.put(new Integer(0xd4), tok); 
		tok = new TSFleTok(0x54, 1, 2, 1, false, "uv_op_copy"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x55, 15, 2, 1, false, "uv_op_uniformscale"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd9), tok); 
		tok = new TSFleTok(0x56, 1, 3, 1, false, "uv_op_user_uniformscale"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xdc), tok); 
		tok = new TSFleTok(0x57, 15, 2, 2, false, "uv_op_nonuniformscale"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd1), tok); 
		tok = new TSFleTok(0x58, 1, 3, 1, false, "uv_op_user_nonuniformscale"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xda), tok); 
		tok = new TSFleTok(0x59, 15, 2, 6, false, "uv_op_transform"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd8), tok); 
		tok = new TSFleTok(0x5a, 1, 2, 1, false, "uv_op_user_transform"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xdb), tok); 
		// 5b unknown
		tok = new TSFleTok(0x5c, 1, 1, 1, false, "uv_op_reflectmap"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd2), tok); 
		tok = new TSFleTok(0x5d, 1, 1, 1, false, "uv_op_reflectmapfull"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd3), tok); 
		tok = new TSFleTok(0x5e, 1, 1, 1, false, "uv_op_spheremap"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd6), tok); 
		tok = new TSFleTok(0x5f, 1, 1, 1, false, "uv_op_spheremapfull"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd7), tok); 
		tok = new TSFleTok(0x60, 1, 1, 1, false, "uv_op_specularmap"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd5), tok); 
		tok = new TSFleTok(0x61, 15, 2, 1, false, "uv_op_embossbump"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		dec.put(new Integer(0xd0), tok); 
		// 62 - 67 unknown
		tok = new TSFleTok(0x68, 12, 1, 1, false, "subobject_shaders");  
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x69, 12, 1, 1, false, "subobject_light_cfgs");  
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
		// 6a unknown
		tok = new TSFleTok(0x7d, 7, 1, 1, false, "named_filter_mode");
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok); 
		tok = new TSFleTok(0x81, 7, 1, 0, false, "named_shader"); 
		cmp.put(tok.getName().toLowerCase(), tok); 
		dec.put(tok.getKey(), tok);
	} // Static

	/**
	 * Default constructor.
	 */
	protected TSFileS() { 
		// Builds an instance without a file by relying entirely on the superclass's no-argument
		// constructor.
		super(); 
	}
	
	/**
	 * Constructor.
	 * <p>
	 * @param file the file to handle.
	 */
	protected TSFileS(File file) { 
		// Every instance made for a file hands the superclass the same constant -16 together with
		// the file.
		super(file, -16); 
	}
	
	/**
	 * Platform and version indicator.
	 */
	private static final String FKngU = 
		"SIMISA@@@@@@@@@@JINX0s1t______";
	
	/**
	 * Platform and version for Binary
	 */
	private static final String FKngB = 
		"JINX0s1b______";

	/**
	 * Check for supported file format.
	 * <p>
	 * @param s String holding the platform indicator and Ident str.
	 * @param b true for the binary indicator.
	 * @return the expected indicator if s is null, null if OK, error message otherwise.
	 */
	@Override
	protected final String chkFKng(String s, boolean b) {
		// b chooses the indicator: true compares against the binary form FKngB, false against the
		// longer text form FKngU.
		String k = ((b)?FKngB:FKngU);
		// A null s is a query rather than a check: the caller gets back the indicator it should
		// expect or write for the chosen form.
		if ( s == null ) return k;
		// Only an exact, case-sensitive match returns null, meaning supported. Any other string
		// gets a logged message. One shorter than 8 characters, such as "SIMISA" with 6, gets
		// TSFle0S2. Longer mismatches, such as the text indicator passed with b true, get
		// TSFle0S1.
		if ( s.equals(k) ) { return null; }
		else if ( s.length() < 8) { return TSLogg.getMsg("TSFle0S2", s); }
		else { return TSLogg.getMsg("TSFle0S1", s); }
	}

	/**
	 * Returns the reference to the token with the selected code.
	 * <p>
	 * Accesses the static HashMap dec.
	 * @param code token code.
	 * @return reference to corresponding token or null if non-existing.
	 */
    @Override
    protected final TSFleTok getTok(int code) {
    	// Only the low 24 bits of the code are used. For example, 0x1200003a & 0xffffff gives 0x3a
    	// and returns point_list, and 0x450000df gives 0xdf, which returns the same token. A stray
    	// bit within the low 24 bits, as in 0x0100003a, leaves 0x01003a, which is not in dec, so
    	// the result is null.
    	return dec.get(new Integer(code & 0xffffff));
    }
    
	/**
	 * Returns the reference to the token with the selected name.
	 * <p>
	 * Accesses the static HashMap cmp.
	 * @param name token name.
	 * @return reference to corresponding token or null if non-existing.
	 */
    @Override
    protected final TSFleTok getTok(String name) {
    	// Lower-casing matches how the keys were stored, so "Point", "POINT" and "point" all
    	// return the 0x02 token. A null name throws NullPointerException here rather than
    	// returning null.
    	String lc = name.toLowerCase();
    	return cmp.get(lc);
    }
	
	/**
	 * Dumps the contents of the instance to String.
	 * <p>
	 * @return All fields as String.
	 */
	@Override
	protected final String toStr() {
		// Produces TSFileS{ followed by the superclass dump, then both indicators, each in single
		// quotes and separated by a comma, before the closing brace.
		return new StringBuilder()
			.append("TSFileS{").append(super.toStr())
			.append(",'").append(FKngU)
			.append("','").append(FKngB).append("'}").toString();
	} 
		
} // class TSFileS
