/*
 * A fragment that shows buttons to take a photo or pick one from the gallery, hands the work to a
 * CapturePhotoHelper, and reports each outcome to the hosting activity through CaptureListner.
 * onViewCreated reads the image type from the arguments and wires a different set of buttons for
 * each type. onClick forwards presses to the helper or the listener. onActivityResult sends a pick
 * or capture result (10, 11) on to cropping (12, 13), and processCrop delivers the final path,
 * bitmap and crop rectangle. For type 7, images build up in the path list and bitmap map of the
 * shared CapturePhotoControl instance, and onStart uses currentImageCount to react after a return
 * from the grid chooser.
 */
package com.quaviro.fangarden.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.imagecache.BitmapCache;
import com.quaviro.tools.imagecache.ImageCacheUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class CapturePhotoFragment extends Fragment implements View.OnClickListener {
    /**
     * Callbacks the host activity provides; onAttach stores the activity as the listener only when
     * it implements this interface.
     */
    public static interface CaptureListner {
        public void onError(int msgId);
        /**
         * In the shown code, restore is true when a button is pressed before an action starts or
         * when the user cancels, and false when a result arrives or a photo is deleted.
         */
        public void setCaptureResult(boolean restore, String path, Bitmap bmp, Rect rect);
        public void gotoGridImage();
        public void setOfficialTheme();
    }
    /**
     * Keys for arguments or extras; only IMAGE_TYPE is read in this class.
     */
    public static final String IMAGE_TYPE = "image_type";
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_RETRY = "retry";
    public static final String UPLOAD_IMAGE_PATH = "upload_image_path";

    private CaptureListner mListner;
    private CapturePhotoHelper mHelper;
    private ImageView mThumbView;
    private Bitmap mThumbBmp;
    private View mParent;
    private View deleteView;
    /**
     * Type 2 is the default both here and when getArguments returns null.
     */
    private int mType = 2;
    private CapturePhotoControl mControl;
    /**
     * The value -1 means no grid selection is pending. Otherwise it holds the size of the
     * control's path list taken just before gotoGridImage, and onStart compares it with the
     * current size.
     */
    private int currentImageCount = -1;
    /**
     * The result of the latest resize in processCrop; its path becomes the key for the new image
     * in the control's list and map.
     */
    private ImageCacheUtils.ResizeParams mResizeParams;
    /**
     * Created in onViewCreated and released in onDestroy.
     */
    private BitmapCache bitmapCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it mHelper, mType and currentImageCount, when the activity
        // is re-created after a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        LogUtil.i("onCreateView");
        // When null is returned, the framework does not call onViewCreated, so mParent stays null.
        if (container == null) {
            // Currently in a layout without a container, so no
            // reason to create our view.
            return null;
        }
        mParent = inflater.inflate(R.layout.frag_capture_photo,
            container, false);
        return mParent;
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.i("onAttach");
        if (activity instanceof CaptureListner) {
            // The host must implement CaptureListner, because onClick and processCrop call
            // mListner without checking for null.
            mListner = (CaptureListner) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil.i("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        SaveUtils.initDir();
        Bundle data = getArguments();

        if (data != null) {
            mType = data.getInt(IMAGE_TYPE, 2);
            // onAttach runs before onViewCreated, so the helper receives the listener that has
            // already been stored.
            mHelper = new CapturePhotoHelper(this, mType, mListner);
        }
        else {
            mHelper = new CapturePhotoHelper(this, 2, mListner);
        }
        if (mControl == null) {
            mControl = CapturePhotoControl.getInstance();
        }
        // Every branch anchors ll_content to the bottom and sets deleteView, which onHiddenChanged
        // and setThumbBmp rely on. Type 2 uses the upload layout with a thumbnail and iv_ buttons.
        // Types 3 and 4 use the other layout plus the official-theme button. Type 7 uses the other
        // layout and, like type 2, clears the background. All remaining types use the plain other
        // layout.
        if (mType == 2) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParent.findViewById(R.id.ll_content).setLayoutParams(layoutParams);
            mParent.findViewById(R.id.rl_capture_layout).setBackgroundResource(0);
            mParent.findViewById(R.id.ll_layout_upload).setVisibility(View.VISIBLE);
            mThumbView = (ImageView) mParent.findViewById(R.id.iv_photo_thumb);
            deleteView = mParent.findViewById(R.id.iv_photo_delete);
            setViewListner(R.id.iv_photo_delete);
            setViewListner(R.id.iv_capture_photo);
            setViewListner(R.id.iv_select_pic);
            setViewListner(R.id.iv_photo_thumb);
            // ll_hide_view is registered again after the branches; registering twice only replaces
            // the same listener.
            setViewListner(R.id.ll_hide_view);
        }
        else if (mType == 3
            || mType == 4) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParent.findViewById(R.id.ll_content).setLayoutParams(layoutParams);
            mParent.findViewById(R.id.ll_layout_other).setVisibility(View.VISIBLE);
            deleteView = mParent.findViewById(R.id.btn_delete_capture);
            setViewListner(R.id.btn_cancel_capture);
            setViewListner(R.id.btn_delete_capture);
            setViewListner(R.id.btn_capture_photo);
            setViewListner(R.id.btn_select_pic);
            mParent.findViewById(R.id.btn_official_theme).setVisibility(View.VISIBLE);
            setViewListner(R.id.btn_official_theme);
        }
        else if (mType == 7) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParent.findViewById(R.id.ll_content).setLayoutParams(layoutParams);
            mParent.findViewById(R.id.rl_capture_layout).setBackgroundResource(0);
            mParent.findViewById(R.id.ll_layout_other).setVisibility(View.VISIBLE);
            deleteView = mParent.findViewById(R.id.btn_delete_capture);
            setViewListner(R.id.btn_cancel_capture);
            setViewListner(R.id.btn_delete_capture);
            setViewListner(R.id.btn_capture_photo);
            setViewListner(R.id.btn_select_pic);
        }
        else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParent.findViewById(R.id.ll_content).setLayoutParams(layoutParams);
            mParent.findViewById(R.id.ll_layout_other).setVisibility(View.VISIBLE);
            deleteView = mParent.findViewById(R.id.btn_delete_capture);
            setViewListner(R.id.btn_cancel_capture);
            setViewListner(R.id.btn_delete_capture);
            setViewListner(R.id.btn_capture_photo);
            setViewListner(R.id.btn_select_pic);
        }
        bitmapCache = new BitmapCache();
        // These two are wired for every type. A click listener makes ll_content clickable, so its
        // taps are consumed, and because onClick has no branch for it they do nothing.
        setViewListner(R.id.ll_hide_view);
        setViewListner(R.id.ll_content);
    }

    /**
     * Not every layout variant holds every id, so a view that is not found is skipped instead of
     * failing.
     */
    private void setViewListner(int id) {
        View view = mParent.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Cancel and the hide area both only tell the listener to restore.
            if (view.getId() == R.id.btn_cancel_capture || view.getId() == R.id.ll_hide_view) {
                mListner.setCaptureResult(true, null, null, null);
            }
            else if (view.getId() == R.id.btn_capture_photo) {
                // The restore notification is sent before the space check, so it happens even when
                // the no-space error follows.
                mListner.setCaptureResult(true, null, null, null);
                if (!ViewUtils.checkHasSpace()) {
                    mListner.onError(R.string.no_space);
                }
                else {
                    if (mType == 7) {
                        // Taking a camera shot clears any pending grid count, so onStart does not
                        // treat the return from the camera as a return from the grid.
                        currentImageCount = -1;
                    }
                    mHelper.capturePic();
                }
            }
            else if (view.getId() == R.id.iv_capture_photo) {
                if (!ViewUtils.checkHasSpace()) {
                    mListner.onError(R.string.no_space);
                }
                else {
                    mHelper.capturePic();
                }
            }
            else if (view.getId() == R.id.btn_select_pic) {
                mListner.setCaptureResult(true, null, null, null);
                if (!ViewUtils.checkHasSpace()) {
                    mListner.onError(R.string.no_space);
                }
                else {
                    if (mType == 7) {
                        // The list size is recorded before the grid opens, so onStart can tell
                        // whether exactly one image was added.
                        currentImageCount = mControl.getDrr().size();
                        mListner.gotoGridImage();
                    }
                    else {
                        mHelper.selectGallery();
                    }
                }
            }
            else if (view.getId() == R.id.iv_select_pic) {
                if (!ViewUtils.checkHasSpace()) {
                    mListner.onError(R.string.no_space);
                }
                else {
                    mHelper.selectGallery();
                }
            }
            else if (view.getId() == R.id.btn_delete_capture) {
                // Deletion reports false with every value null, then lets the helper remove its
                // file.
                mListner.setCaptureResult(false, null, null, null);
                mHelper.clearFile();
            }
            else if (view.getId() == R.id.iv_photo_delete) {
                mListner.setCaptureResult(false, null, null, null);
                mHelper.clearFile();
                // Only the type 2 delete button also resets the thumbnail to the default drawable.
                setThumbBmp(null);
            }
            else if (view.getId() == R.id.iv_photo_thumb) {
                // clicking the thumbnail does nothing
            }
            else if (view.getId() == R.id.btn_official_theme) {
                mListner.setOfficialTheme();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, type 2 shows the delete button only if the helper
        // still holds a non-empty picture path.
        if (!hidden) {
            if (mType == 2) {
                if (mHelper != null && !Utils.isEmpty(mHelper.getPicPath())) {
                    deleteView.setVisibility(View.VISIBLE);
                }
                else {
                    deleteView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The thumbnail bitmap belongs to this fragment, so it is recycled here unless it has
        // already been recycled.
        if (mThumbBmp != null && !mThumbBmp.isRecycled()) {
            mThumbBmp.recycle();
            mThumbBmp = null;
        }
        mListner = null;
        if (mHelper != null) {
            mHelper.onDestroy();
            mHelper.releseUploadInfo();
        }
        mControl = null;
        mHelper = null;
        // The cache is released only if onViewCreated created it.
        if (bitmapCache != null) {
            bitmapCache.releaseBitmapCache();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent picdata) {
        super.onActivityResult(requestCode, resultCode, picdata);
        Uri uri = null;
        LogUtil.i("requestCode:" + requestCode + ", resultCode:" + resultCode);
        // 10/11 pick or take a picture, 12/13 crop it
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (picdata != null) {
                    // When no intent comes back, uri stays null and the helper receives null.
                    uri = picdata.getData();
                }
                // Type 5 skips cropping: the source path is resolved with the matching crop code
                // and handed to the listener as it is.
                if (mType == 5) {
                    String srcPath = mHelper.getSelectedPicPath(12, uri);
                    if (mListner != null) {
                        mListner.setCaptureResult(false, srcPath, null, null);
                    }
                }
                else {
                    mHelper.cropImageUri(12, uri);
                }
            }
            else {
                mHelper.delFile();
            }
        }
        else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
            	if (picdata != null) {
            		uri = picdata.getData();
            	}
                if (mType == 5) {
                    String srcPath = mHelper.getSelectedPicPath(13, uri);
                    if (mListner != null) {
                        mListner.setCaptureResult(false, srcPath, null, null);
                    }
                }
                else {
                    mHelper.cropImageUri(13, uri);
                }
            }
            else {
                mHelper.delFile();
            }
        }
        else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                processCrop(picdata, requestCode);
            }
            else {
                mHelper.delFile();
            }
        }
        else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.i("crop capture ok");
                processCrop(picdata, requestCode);
            }
            else {
                LogUtil.i("crop capture faild");
                mHelper.delFile();
            }
        }
    }

    private void processCrop(Intent picdata, int requestCode) {
        // The helper's path is moved to the new file before any branch reads getPicPath or
        // getPicPathList.
        mHelper.setPathToNew();
        // Type 2 gives the listener the path and the crop rectangle but not the bitmap; the
        // rounded bitmap is used only as the thumbnail.
        if (mType == 2) {
            Bitmap photo = null;
            Rect rect = null;
            if (picdata != null) {
                photo = picdata.getParcelableExtra("data");
                rect = picdata.getParcelableExtra("Crop_Info");
            }
            if (photo != null) {
                // A null bitmap from the crop intent leaves the thumbnail unchanged, but the
                // listener is still notified.
                photo = ImageCacheUtils.getRoundedCornerBitmap(photo, 0.06f);
            }
            if (photo != null) {
                setThumbBmp(photo);
            }
            mListner.setCaptureResult(false, mHelper.getPicPath(), null, rect);
        }
        else if (mType == 7) {
            LogUtil.i("--------ThumDiary crop");
            mHelper.setUploadPath();
            Bitmap photo = null;
            Rect rect = null;
            if (picdata != null) {
                photo = picdata.getParcelableExtra("data");
                rect = picdata.getParcelableExtra("Crop_Info");
            }
            if (photo != null) {
                photo = ImageCacheUtils.getRoundedCornerBitmap(photo, 0.06f);
            }
            if (photo != null) {
                // Code 13 adds a new image: the temp file is resized into a new media path, which
                // is appended to the list with its bitmap and crop rectangle. Code 12 instead
                // attaches the bitmap to the last path already in the list; for example, with 3
                // paths the one at index 2 gets it.
                if (requestCode == 13) {
                    String newPath = SaveUtils.createMediaPath(1);
                    mResizeParams = ImageCacheUtils.resizeImageSize(mHelper.getTempPath(), newPath);
                    mControl.getDrr().add(mResizeParams.path);
                    mControl.getBitmapMap().put(mResizeParams.path, photo);
                    LogUtil.i("sendNewInfo:" + mResizeParams.path + ","
                        + mResizeParams.sampleSize);
                    if (rect != null) {
                        mControl.setPointSize(mResizeParams.path, rect.left,
                            rect.top, rect.width(), rect.height());
                    }
                }
                else {
                    String path = null;
                    int size = mControl.getDrr().size();
                    // If the list is empty, path stays null, and a non-null rect is then stored
                    // under a null path.
                    if (size > 0) {
                        path = mControl.getDrr().get(size - 1);
                        mControl.getBitmapMap().put(path, photo);
                    }

                    if (rect != null) {
                        mControl.setPointSize(path, rect.left, rect.top,
                            rect.width(), rect.height());
                    }
                }
            }
            // The listener is notified for type 7 even when the crop returned no bitmap.
            mListner.setCaptureResult(false, mHelper.getPicPathList(), null, rect);
            if (rect != null) {
                LogUtil.i("------------------point=left:" + rect.left + ",top:"
                    + rect.top);
            }
        }
        else {
            // Every other type receives the path together with the helper's scaled bitmap, and no
            // rectangle.
            mListner.setCaptureResult(false, mHelper.getPicPath(), mHelper.getScaleBmp(), null);
        }
    }

    /**
     * This does nothing unless the type 2 thumbnail exists. The previous bitmap is recycled before
     * the new one is shown. A passed bitmap stays owned here until the next call or onDestroy, and
     * null restores the default image and hides delete.
     */
    private void setThumbBmp(Bitmap bmp) {
        LogUtil.i("setThumbBmp");
        if (mThumbView != null) {
            if (mThumbBmp != null && !mThumbBmp.isRecycled()) {
                mThumbBmp.recycle();
                mThumbBmp = null;
            }
            mThumbBmp = bmp;
            if (mThumbBmp != null) {
                mThumbView.setImageBitmap(mThumbBmp);
                deleteView.setVisibility(View.VISIBLE);
            }
            else {
                mThumbView.setImageBitmap(null);
                mThumbView.setImageResource(R.drawable.edit_photo_defualt);
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A bitmap is applied only when params[0] equals the image view's tag, so a load that finishes
     * after the tag has changed is ignored. A match is also stored in the control's map with a
     * zero point size. The listener gets the path list whether or not the load matched.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback () {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bm, Object... params) {
            if (imageView != null && bm != null) {
                String url = (String)params[0];
                if (url != null && url.equals(((String)imageView.getTag()))) {
                    LogUtil.i("bitmap:" + bm);
                    if (bm != null) {
                        imageView.setImageBitmap(bm);
                        mControl.getBitmapMap().put(url, bm);
                        mControl.setPointSize(url, 0, 0, 0, 0);
                    }
                    LogUtil.i("callback, bmp match");
                }
                else {
                    LogUtil.i("callback, bmp not match,url:" + url);
                }
            }
            else {
                LogUtil.i("callback, bmp null");
            }
            mListner.setCaptureResult(false, mHelper.getPicPathList(), null, null);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the statistics service is logged and not rethrown, so lifecycle
        // handling goes on.
        try {
            StatService.onResume(this);
        } catch (Exception e) {
            LogUtil.i("baidu mobstat exception.");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            StatService.onPause(this);
        } catch (Exception e) {
            LogUtil.i("baidu mobstat exception.");
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // On the return from the grid for type 7: if the list grew by exactly one since the count
        // was taken (3 before, 4 now gives 1), the new image is cropped. For any other difference
        // the count is reset and the current list is reported. If the list is empty, nothing
        // happens and the pending count stays set.
        if(mType == 7) {
            if (currentImageCount != -1) {
                if (mControl.getDrr().size() > 0) {
                    if (mControl.getDrr().size() - currentImageCount == 1) {
                        currentImageCount = -1;
                        mHelper.cropImagePath();
                    }
                    else {
                        LogUtil.i("_______thumbdiary currentImageCount = -1");
                        currentImageCount = -1;
                        mListner.setCaptureResult(false, mHelper.getPicPathList(), null, null);
                    }
                }
            }
        }
    }

}
