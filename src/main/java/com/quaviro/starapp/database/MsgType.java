package com.quaviro.starapp.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall lists a stored message belongs to, kept as a bit mask in MsgNode.in_type: wall type t
 * has the bit 1 << t, and a message held by several walls has their bits or-ed together.
 */
public class MsgType {
	/** The wall types MsgWallController keeps in the database. */
	private static final int[] TYPES = {1, 2, 4, 5};

	public long getBasic(int type) {
		return 1L << type;
	}

	/**
	 * Every in_type value that holds this type's bit: the masks over the stored wall types that
	 * include it. For type 1 these are 2, 6, 18, 22, 34, 38, 50, 54.
	 */
	public List<Long> getValues(int type) {
		long basic = getBasic(type);
		long all = basic;
		for (int t : TYPES)
			all |= getBasic(t);
		List<Long> values = new ArrayList<Long>();
		// walks every subset of all, from all down to 0
		for (long sub = all;; sub = (sub - 1) & all) {
			if ((sub & basic) != 0)
				values.add(sub);
			if (sub == 0)
				break;
		}
		return values;
	}
}
