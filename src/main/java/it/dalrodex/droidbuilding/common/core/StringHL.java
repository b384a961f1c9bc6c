/*
 * Parsing and joining helpers: null or blank text falls back to a default, and string lists are
 * joined with a separator.
 */
package it.dalrodex.droidbuilding.common.core;

import java.util.List;

public class StringHL {
	
	public static Integer Str2Integer(String value) {
		return Str2Integer(value, Integer.valueOf(0));
	}
	
	/**
	 * Only the blank check trims; the untrimmed value is parsed, so " 5" or "abc" throws
	 * NumberFormatException.
	 */
	public static Integer Str2Integer(String value, Integer def) {
		Integer ret = def;
		if(value != null && !value.trim().isEmpty()) {
			ret = Integer.valueOf(value);
		}
		
		return ret;
	}
	
	public static Float Str2Float(String value) {
		return Str2Float(value, Float.valueOf(0));
	}
	
	public static Float Str2Float(String value, Float def) {
		Float ret = def;
		if(value != null && !value.trim().isEmpty()) {
			ret = Float.valueOf(value);
		}
		
		return ret;
	}
	
    public static String joinString(List<String> list, String conjunction)
    {
        return joinString(list.toArray(new String[list.size()]), conjunction);
    }
	
    /**
     * The conjunction goes only between items, so [a,b,c] with ", " gives "a, b, c"; an empty
     * array gives an empty string.
     */
    public static String joinString(String[] list, String conjunction)
    {
    	StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : list)
        {
            if (first)
                first = false;
            else
                sb.append(conjunction);
            sb.append(item);
        }
        return sb.toString();    	
    }
}
