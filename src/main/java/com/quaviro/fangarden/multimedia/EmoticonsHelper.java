/*
 * Tracks which big emoticons were inserted into a message, loads the locally saved emoticon
 * packages, and loads preview images through a BitmapCache. addItems records ID and name pairs,
 * getEmoticonsIds matches their names against the final text, and clearEmoticonsIds empties the
 * list. loadImage tags each ImageView with its path, so callback ignores bitmaps that arrive after
 * the view was re-tagged.
 */
package com.quaviro.fangarden.multimedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.entity.EmoticonSaveInfo;
import com.quaviro.starapp.entity.EmoticonsDetailInfo;
import com.quaviro.starapp.entity.EmoticonsInfo;
import com.quaviro.starapp.task.ResultParser;
import com.quaviro.tools.imagecache.BitmapCache;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情相关处理
 * 
 */
public class EmoticonsHelper
{
	public static final boolean ISEMOTICONS = true;  //标记为表情包表情 
	
	/**
	 * Registered ID and name pairs. Entries are only removed by clearEmoticonsIds, so duplicates
	 * are kept.
	 */
	private List<EmoticonsInfo> mEmoticonsList = new ArrayList<EmoticonsInfo>();
	
	private BitmapCache cache;
	private Context mContext;

	public EmoticonsHelper(Context context)
	{
		mContext = context;
		cache = new BitmapCache();
	}

	
	/** 添加表情来源ID */
	public void addItems(int id, String name)
	{
		EmoticonsInfo info = new EmoticonsInfo();
		info.setId(id);
		info.setName(name);
		mEmoticonsList.add(info);
	}

	/** 清除表情来源ID */
	public void clearEmoticonsIds()
	{
		mEmoticonsList.clear();
	}

	/** 返回包含的表情来源ID */
	public String getEmoticonsIds(String text)
	{
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mEmoticonsList.size(); i++)
		{
			// Matching is substring-based on the trimmed name. Example: ids 7 and 9 both present
			// give "7,9,", with a trailing comma. A name added twice yields its ID twice.
			if (text.contains(mEmoticonsList.get(i).getName().trim()))
			{
				stringBuilder.append(mEmoticonsList.get(i).getId()).append(",");
			}
		}
		return stringBuilder.toString();
	}

	
	/** 获取本地表情信息*/
	public List<EmoticonsDetailInfo> getEmoticonsData()
	{
		List<EmoticonSaveInfo> list = EmoticonsController.getInstance().getEmoticonsPathList();
		if (list != null && list.size() > 0)
		{
			List<EmoticonsDetailInfo> dataList = new ArrayList<EmoticonsDetailInfo>();
			for (int i = 0; i < list.size(); i++)
			{
				String pathString = list.get(i).getPath();
				EmoticonsDetailInfo info = new EmoticonsDetailInfo();
				// The default entry becomes a synthetic item with id -1 and resource strings.
				// Other paths are parsed only when the directory and its package.json exist and
				// the JSON is non-empty. Any other entry is skipped.
				if (pathString.equals(EmoticonsController.EMOTICONS_DEFAULE))
				{
					info.setId(-1);
					info.setTitle(mContext.getString(R.string.emoticons_title));
					info.setDescription(mContext.getString(R.string.emoticons_des));
					dataList.add(info);
				}else 
				{
					if (!Utils.isEmpty(pathString))
					{
						File file1 = new File(pathString);
						File file2 = new File(pathString + "/package.json");
						if (file1.exists() && file2.exists())
						{
							String json = Utils.readFileFromSD(pathString + "/package.json");
							if(!Utils.isEmpty(json)){
								info = ResultParser.parseEmoticonsInfo(pathString, json);
								if (info != null)
								{
									dataList.add(info);
								}
							}
						}
					}
				}
			}
			return dataList;
		}
		// Returns null when no saved paths exist. If every path is skipped, the result is an empty
		// list instead.
		return null;
	}

	// -----------------------------------------图片加载处理---------------------------------------------//
	
	public void loadImage(ImageView imageView, String path)
	{
		imageView.setTag(path);
		cache.displayBmp(imageView, path, callback);
	}

	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback()
	{
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params)
		{
			if (imageView != null && bitmap != null)
			{
				String url = (String) params[0];
				// Sets the bitmap only if the view's tag still equals the path passed back in
				// params[0], so a view reused for another path keeps the newer image.
				if (!Utils.isEmpty(url) && imageView.getTag().equals(url))
				{
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};
	
	public void releaseBitmap()
	{
		if (cache != null)
		{
			cache.releaseBitmapCache();
		}
	}
}
