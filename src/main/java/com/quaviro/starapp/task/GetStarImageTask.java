/*
 * Loads star images by mRelatedId, either a single image for url type 116 or a list. The local
 * step serves type 116 from getImageItem and type 113 from getImageList, and any other type
 * returns false. For server replies, type 116 sets one ImageSingleModel, while the other types
 * parse the images array and push it to StarDataController.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.ImageSingleModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetStarImageTask extends BaseHttpTask {

    public GetStarImageTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal() {

        DatabaseManager dm = DatabaseManager.getInstance();

        if (mUtils.mUrlType == 116) {
            // mResult is overwritten even on a miss, so a null from the database clears any
            // earlier result.
            mResult = dm.getImageItem(mUtils.mRelatedId);
            if (mResult != null) {
                setListnerResult(true);
                return true;
            }
        }
        else if (mUtils.mUrlType == 113){
            List<ImageSingleModel> list = dm.getImageList(mUtils.mRelatedId);
            // An empty list counts as a miss, the same as null.
            if (list != null && list.size() > 0) {
                StarDataController.getInstance().setImageItems(mUtils.mRelatedId, list, false);
                setListnerResult(true);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (mUtils.mUrlType == 116) {
            // single image
            ImageSingleModel item = ResultParser.parseImageModel(data);
            if (item == null) {
                return false;
            }
            // The parsed single image is stored, and this branch then returns true.
            mResult = item;
        }
        else {
            ArrayList<ImageSingleModel> items = ResultParser.parseImageList(data, "images", mUtils.mRelatedId); //$NON-NLS-1$
            if (items == null) {
                return false;
            }
            else {
                mResult = items;
            }
            if (mUtils.mUrlType == 115) {
                // appended to the cached list, not stored in the database
                StarDataController.getInstance().setImageItems(mUtils.mRelatedId, items, true);
            }
            else {
                // Every list type except 115 stores the items in the database and passes false as
                // the third setImageItems argument, as the type 113 local step does.
                DatabaseManager dm = DatabaseManager.getInstance();
                dm.insertImages(items, mUtils.mRelatedId);
                StarDataController.getInstance().setImageItems(mUtils.mRelatedId, items, false);
            }
        }

        return true;
    }
}
