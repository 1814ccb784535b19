package com.quaviro.fangarden.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaviro.fangarden.common.R;
import com.quaviro.tools.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face selector bar. Faces are written in text as "[name]", name from R.array.face_string;
 * processContentFace shows each such token as its face picture.
 */
public class FaceModeSelectView extends LinearLayout {

	/** Told which face was picked, or that the face before the cursor is to be deleted. */
	public interface FaceModeListener {
		void selectFace(int resId, String name);

		void deleteFace();
	}

	/** The face pictures, in the order of R.array.face_string. */
	private static final int[] FACE_IDS = { R.drawable.face_baiyan, R.drawable.face_bishi,
			R.drawable.face_bizui, R.drawable.face_daku, R.drawable.face_fadai, R.drawable.face_fanu,
			R.drawable.face_fendou, R.drawable.face_guzhang, R.drawable.face_haixiu,
			R.drawable.face_hanxiao, R.drawable.face_cahan, R.drawable.face_huaixiao,
			R.drawable.face_jingkong, R.drawable.face_jiong, R.drawable.face_kelian,
			R.drawable.face_koubi, R.drawable.face_ku, R.drawable.face_kuaikule, R.drawable.face_kun,
			R.drawable.face_liuhan, R.drawable.face_liulei, R.drawable.face_qinqin,
			R.drawable.face_shuai, R.drawable.face_se, R.drawable.face_qiexiao,
			R.drawable.face_weixiao, R.drawable.face_yiwen, R.drawable.face_yun,
			R.drawable.face_zaijian, R.drawable.face_zhuakuang };

	private static final Pattern FACE_TOKEN = Pattern.compile("\\[([^\\[\\]]+)\\]");

	public FaceModeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts the face picture over each known "[name]" token that overlaps text[start, start + count),
	 * unless it already shows one. Unknown names stay plain text.
	 */
	public static void processContentFace(Context context, Spannable text, int start, int count) {
		String[] names = context.getResources().getStringArray(R.array.face_string);
		int size = Utils.dip2px(context, 20);
		Matcher m = FACE_TOKEN.matcher(text);
		while (m.find()) {
			if (m.end() < start || m.start() > start + count
					|| text.getSpans(m.start(), m.end(), ImageSpan.class).length > 0) {
				continue;
			}
			for (int i = 0; i < names.length && i < FACE_IDS.length; i++) {
				if (names[i].equals(m.group(1))) {
					Drawable face = context.getResources().getDrawable(FACE_IDS[i]);
					face.setBounds(0, 0, size, size);
					text.setSpan(new ImageSpan(face), m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
	}
}
