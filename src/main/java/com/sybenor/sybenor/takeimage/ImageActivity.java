/*
 * Shows a full-screen, swipeable gallery of images passed in the launching Intent as a list of
 * ImagePagerItem. The screen has a page counter, an indicator strip, an optional title/comment
 * panel and one action button that either saves the shown image to the pictures directory or
 * deletes it from the list. onCreate reads the extras, builds one ImageItem per entry and hands
 * them to a ViewPager through pagerAdapter; each page change updates currentPosition, the counters
 * and the comment panel. For remote images, showCurrentPage first shows the cached small image and
 * then asks CacheResource for the big one. This activity receives the progress, completion and
 * error callbacks as GetResourcesObserver and applies them only when their url matches the tag of
 * currentImageItem; the completed file is kept in completedFile, which both save paths copy.
 */
package com.sybenor.sybenor.takeimage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.StorageManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.dialog.ProgressDialogFactory;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.utils.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements GetResourcesObserver {
    /**
     * 图片地址集合
     */
    public static final String EXTRA_IMAGE_LIST = "key_intent_data"; // list of ImagePagerItem
    /**
     * Extra holding a Rect that is passed to each ImageItem as the start rect of its zoom-in
     * animation.
     */
    public static final String EXTRA_GLOBAL_VISIBLE_RECT = "smblog.extra.globalvisiblerect";
    /**
     * Extra holding the int value of a ButtonFunction; a missing extra reads as -1, which from()
     * maps to AsSave.
     */
    public static final String EXTRA_BUTTON_FUNC = "smblog.extra.button_func";
    /**
     * Extra holding the page index the pager opens on; it defaults to 0.
     */
    public static final String EXTRA_BEGIN_POSITION = "smblog.extra.begin_postion";

    // 使用 DELETE 类型显示的按钮是删除按钮，按下之后将回调 listener 的方法；使用 SAVE 类型显示的按钮是保存，
    // 按下之后会在本地创建目录用于保存图片
    public enum ButtonFunction {
        AsSave(0),
        AsDelete(1);
        int mValue;

        ButtonFunction(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Any value other than 1, including the -1 used for a missing extra, maps to AsSave.
         */
        public static ButtonFunction from(int value) {
            return value == 1 ? AsDelete : AsSave;
        }
    }

    /**
     * Chosen once in onCreate by detectImageSource; it decides whether pages load through
     * CacheResource or straight from files.
     */
    enum ImageSource {
        FromUrl,
        FromLocalStorage
    }

    /**
     * One gallery entry, sent through the Intent as a Parcelable: mSmallUrl is shown from cache
     * first, mBigUrl is the full image (a URL, or a file path for local sources), and mTitle and
     * mComment feed the bottom panel.
     */
    public static class ImagePagerItem implements Parcelable {
        public String mId = "";
        public String mSmallUrl = "";
        public String mBigUrl = "";
        public boolean mCanDel = true;
        public String mComment = "";
        public String mTitle = "";

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel reads are positional, so this write order must match the private Parcel
            // constructor exactly: small url, big url, delete flag as 0/1, comment, id, title.
            dest.writeString(mSmallUrl);
            dest.writeString(mBigUrl);
            dest.writeInt(mCanDel ? 1 : 0);
            dest.writeString(mComment);
            dest.writeString(mId);
            dest.writeString(mTitle);
        }

        public ImagePagerItem() {
        }

        public static final Creator<ImagePagerItem> CREATOR = new Creator<ImagePagerItem>() {
            @Override
            public ImagePagerItem createFromParcel(Parcel in) {
                return new ImagePagerItem(in);
            }

            @Override
            public ImagePagerItem[] newArray(int size) {
                return new ImagePagerItem[size];
            }
        };

        /**
         * Reads the fields in the same order writeToParcel wrote them; mCanDel is true only for an
         * int of 1.
         */
        private ImagePagerItem(Parcel in) {
            mSmallUrl = in.readString();
            mBigUrl = in.readString();
            mCanDel = in.readInt() == 1;
            mComment = in.readString();
            mId = in.readString();
            mTitle = in.readString();
        }
    }

    /**
     * Called with the big url of an image after the delete button has removed it from the gallery.
     */
    public interface DeleteListener {
        public void onDelete(String imageUrl);
    }

    private static final String JPG_SUFFIX = ".jpg";
    private static final String GIF_SUFFIX = ".gif";

    private YrLogger logger = new YrLogger("ImageActivity");

    private ViewPager viewPager;
    private ViewGroup pageIndexContainer;
    private ViewGroup opBar;
    private TextView pageNumText;
    private TextView loadingText;
    private ImageView backButton;
    private TextView centerText;
    private ImageView saveButton;

    private RelativeLayout rootLayout;

    /**
     * Start rect for the zoom-in animation, taken from EXTRA_GLOBAL_VISIBLE_RECT; it is null when
     * the extra is absent and is only passed on to the page views.
     */
    private Rect globalVisibleRect;

    private ImageSource imageSource = ImageSource.FromUrl;
    private ButtonFunction buttonFunction = ButtonFunction.AsSave;

    /**
     * Page views, index-aligned with imagePagerItems; the delete handler removes the same index
     * from both lists to keep them aligned.
     */
    private ArrayList<ImageItem> imageItems;

    /**
     * Fade duration in milliseconds for the op bar show and hide animations.
     */
    private final int animationDuration = 500;

    private DeleteListener deleteListener;
    /**
     * File shown most recently for the current page, either the cached small image or the
     * downloaded big one. The save paths copy this file, and the save button does nothing while it
     * is null.
     */
    private File completedFile;
    private Dialog saveProgressDialog;

    private String progressText = "0";

    private static final int DEFAULT_ANIMATION_DURATION = 300;
    /**
     * Milliseconds before a shown op bar is hidden again by hideOpBarRunnable.
     */
    private static final int HIDE_DELAY_MS = 5000;

    private int beginPosition = 0;

    private final Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
    private final Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);

    private List<ImagePagerItem> imagePagerItems = new ArrayList<ImageActivity.ImagePagerItem>();

    /**
     * Index of the shown page into both imagePagerItems and imageItems; it is set by
     * onPageSelected and by the delete handler.
     */
    private int currentPosition = 0;
    /**
     * View of the shown page; the cache callbacks compare their url with its tag, which is the big
     * url, to ignore results for pages no longer shown.
     */
    private ImageItem currentImageItem;

    private View bottomLayout;
    private TextView arrowUp;
    private TextView commentText;

    /**
     * Set on every page view, so a single tap on an image leaves the activity.
     */
    private final OnClickListener onBackClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * A long press on an image offers the save dialog; returning true consumes the event, so no
     * click follows.
     */
    private final OnLongClickListener onLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showSaveImageDialog(v);
            return true;
        }
    };

    /**
     * Records the file as completedFile and draws it on the current page; a null file, such as a
     * cache miss, leaves both untouched. The first flag is passed through so ImageItem can decide
     * on its zoom-in.
     */
    private void showImage(final File completedFile, Boolean first) {
        if (null != completedFile) {
            this.completedFile = completedFile;
            if (null != currentImageItem) {
                currentImageItem.showFile(completedFile, first);
            }
        }
    }

    private void setLoading(boolean enable) {
    }

    /**
     * Posted by scheduleHideOpBar only while the bar is visible, so this toggle hides it.
     */
    private final Runnable hideOpBarRunnable = new Runnable() {
        @Override
        public void run() {
            toggleOpBar();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    private void toggleOpBar() {
        // Drops any pending auto-hide first, so an older timer cannot undo a manual toggle.
        rootLayout.removeCallbacks(hideOpBarRunnable);

        boolean toShow = (getOpBarVisibility() == View.VISIBLE ? false : true);
        if (toShow) {
            showOpBar();
        } else {
            hideOpBar();
        }
    }

    private void updatePageNumber() {
        int totalPageSize = imageItems.size();
        // Shows a 1-based counter: position 2 of 5 items gives "3/5".
        pageNumText.setText(((currentPosition + 1) + "/" + totalPageSize));
    }

    private int getOpBarVisibility() {
        if (opBar != null) {
            return opBar.getVisibility();
        }
        // Without an op bar the state reads as GONE, so toggleOpBar chooses to show it, and
        // showOpBar then does nothing.
        return View.GONE;
    }

    private void hideOpBar() {
        if (opBar != null) {
            opBar.startAnimation(hideAnimation);
            setOpBarVisibility(View.GONE);
        }
    }

    private void scheduleHideOpBar(int delay) {
        // Replaces any pending hide with a new one; nothing is posted while the bar is not
        // visible.
        rootLayout.removeCallbacks(hideOpBarRunnable);
        if (opBar.getVisibility() == View.VISIBLE) {
            rootLayout.postDelayed(hideOpBarRunnable, delay);
        }
    }

    private ImageSource detectImageSource() {
        if (null != imagePagerItems && imagePagerItems.size() > 0 && !Utils.isStringEmpty(imagePagerItems.get(0).mBigUrl)
                && !imagePagerItems.get(0).mBigUrl.toLowerCase().startsWith("http")) {
            return ImageSource.FromLocalStorage;
        } else {
            return ImageSource.FromUrl;
        }
    }

    private void showCurrentPage() {

        // 更新指示图标
        for (int i = 0; i < imageItems.size(); i++) {
            // Every indicator first gets the unselected color, then the current one gets the
            // highlight color; this relies on the one indicator child per item that onCreate
            // creates.
            pageIndexContainer.getChildAt(i).setBackgroundColor(0xA6000000);
        }
        pageIndexContainer.getChildAt(currentPosition).setBackgroundColor(0xFF58CED0);

        currentImageItem = imageItems.get(currentPosition);

        // Progress resets, and in save mode the button stays hidden until onResourcesCompleted
        // reports the big image for this page.
        progressText = "0";
        if (buttonFunction == ButtonFunction.AsSave) {
            saveButton.setVisibility(View.GONE);
        }

        // The small image is shown from cache at once as a placeholder. Only the first call in the
        // activity's life passes first=true, so only that image can play the zoom-in.
        File completedResource = CacheResource.getInstance().getCacheFile(imagePagerItems.get(currentPosition).mSmallUrl);
        if (!firstLoad) {
            showImage(completedResource, true);
            firstLoad = true;
        } else {
            showImage(completedResource, false);
        }

        setLoading(true);
        // Starts fetching the big image; the result arrives through onProgress,
        // onResourcesCompleted or onResourcesError on this activity.
        CacheResource.getInstance().getCacheResource(this, imagePagerItems.get(currentPosition).mBigUrl);
    }

    private void saveImageToGallery() {
        // Copies completedFile into the pictures directory off the main thread, then dismisses any
        // progress dialog and shows a success or failure toast on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                final String photoDir = StorageManager.DIRECTORY_PICTURES;
                File dir = new File(photoDir);
                // mkdir creates only the last path segment, so a missing parent directory makes
                // the later copy fail and return false.
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // Reads currentPosition when the task runs, so the url comes from whichever page
                // is shown at that moment.
                ImagePagerItem imagePagerItem = imagePagerItems.get(currentPosition);
                String url = imagePagerItem.mBigUrl;
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                String extension = FileUtils.stripFileExtension(url);
                if (Utils.isStringEmpty(extension)) {
                    // When stripFileExtension yields nothing from the url, the file content
                    // decides: ".gif" for a GIF, otherwise ".jpg".
                    extension = FileUtils.isGif(completedFile) ? GIF_SUFFIX : JPG_SUFFIX;
                }
                // The directory string, Utils.now() and the extension are joined with no separator
                // added, so the path relies on the directory string itself ending with one.
                File file = new File(photoDir + Utils.now() + extension);
                try {
                    FileUtils.copyFile(completedFile, file);
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Only the save button creates this dialog; the long-press path has none, hence
                // the null and showing checks.
                if (null != saveProgressDialog && saveProgressDialog.isShowing()) {
                    saveProgressDialog.dismiss();
                }
                if (result) {
                    ToastUtils.showToast("图片已保存至相册");
                } else {
                    ToastUtils.showToast("图片保存失败");
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    private void setOpBarVisibility(int visible) {
        if (opBar != null) {
            opBar.setVisibility(visible);
        }
    }

    private void showOpBar() {
        if (opBar != null) {
            opBar.startAnimation(showAnimation);
            setOpBarVisibility(View.VISIBLE);
            // Every show restarts the auto-hide timer, so the bar disappears HIDE_DELAY_MS after
            // it last appeared.
            scheduleHideOpBar(HIDE_DELAY_MS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View actView = LayoutInflater.from(this).inflate(R.layout.student_image_activity, null);
        setContentView(actView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomLayout = findViewById(R.id.bottom_layout);
        arrowUp = (TextView) findViewById(R.id.arraw_up);
        commentText = (TextView) findViewById(R.id.comment);
        centerText = (TextView) findViewById(R.id.center_text);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        globalVisibleRect = getIntent().getParcelableExtra(EXTRA_GLOBAL_VISIBLE_RECT);

        loadingText = (TextView) findViewById(R.id.student_loadingImage);
        saveButton = (ImageView) findViewById(R.id.student_imageSaveBtn);
        pageNumText = (TextView) findViewById(R.id.student_img_num);
        viewPager = (ViewPager) findViewById(R.id.student_imageViewPager);

        // get parameter
        imagePagerItems = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        // The source must be known before the pages and the pager are built, because it decides
        // the button, the indicator strip and where each page loads.
        imageSource = detectImageSource();
        // A missing extra reads as -1, which gives AsSave.
        buttonFunction = ButtonFunction.from(getIntent().getIntExtra(EXTRA_BUTTON_FUNC, -1));

        beginPosition = getIntent().getIntExtra(EXTRA_BEGIN_POSITION, 0);

        rootLayout = (RelativeLayout) findViewById(R.id.student_imageroot);

        pageIndexContainer = (ViewGroup) findViewById(R.id.student_imagePageIndex);

        // The same two animation objects are reused for every fade of the op bar.
        showAnimation.setDuration(animationDuration);
        hideAnimation.setDuration(animationDuration);

        opBar = (ViewGroup) findViewById(R.id.student_opbar);

        ImageView closeBtn = (ImageView) findViewById(R.id.student_imageCloseBtn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // EXTRA_IMAGE_LIST is required: without it imagePagerItems is null and this line throws.
        final int size = imagePagerItems.size();
        pageIndexContainer.removeAllViews();

        // 创建指示条
        int indexHeight = Utils.sp2px(2.0f);
        for (int i = 0; i < size; i++) {
            View indexView = new View(this);
            // Each indicator has zero width and weight 1, so the strip divides evenly: 4 images
            // give four quarter-width bars, each 2sp high converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, indexHeight, 1.0f);
            indexView.setLayoutParams(layoutParams);
            pageIndexContainer.addView(indexView, layoutParams);
        }

        // A single image needs no indicator.
        if (size == 1) {
            pageIndexContainer.setVisibility(View.GONE);
        }

        // Local files need no download, so the button is shown at once and the strip is hidden
        // regardless of the image count.
        if (imageSource == ImageSource.FromLocalStorage) {
            saveButton.setVisibility(View.VISIBLE);
            pageIndexContainer.setVisibility(View.GONE);
        }

        imageItems = new ArrayList<ImageItem>();
        for (int i = 0; i < size; i++) {
            ImageItem imageItem = new ImageItem(this);
            // A width and height of 0 mean ImageItem never runs its zoom animation, because it
            // requires positive sizes.
            imageItem.setAnimationSettings(globalVisibleRect, 0, 0);
            // The big url as tag is how the cache callbacks match a result to the page being
            // shown.
            imageItem.setTag(imagePagerItems.get(i).mBigUrl);
            imageItem.setOnClickListener(onBackClick);
            imageItem.setOnLongClickListener(onLongClick);
            imageItems.add(imageItem);
        }
        updatePageNumber();

        updateCommentView();

        if (buttonFunction == ButtonFunction.AsSave) {
            saveButton.setOnClickListener(onSaveClick);
        } else {
            // Delete mode: the same button shows a delete icon and removes the shown item.
            saveButton.setImageResource(R.drawable.student_upload_delete);
            saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the pager itself, not from currentPosition.
                    int position = viewPager.getCurrentItem();
                    String bigUrl;
                    // Deleting the last remaining image clears the list and closes the activity
                    // instead of leaving an empty pager.
                    if (imagePagerItems.size() == 1) {
                        bigUrl = imagePagerItems.get(0).mBigUrl;
                        imagePagerItems.clear();
                        finish();
                    } else {
                        bigUrl = imagePagerItems.get(position).mBigUrl;
                        imagePagerItems.remove(position);

                        imageItems.remove(position);
                        // Clamps to the new last index when the removed page was the last one:
                        // removing index 4 of 5 leaves 4 items and position 3.
                        currentPosition = Math.min(position, imagePagerItems.size() - 1);
                        updatePageNumber();
                        updateCommentView();


                        // getItemPosition always returns POSITION_NONE, so this rebuilds every
                        // page from the shortened lists.
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // The listener still gets the url after finish() in the single-image case.
                    if (null != deleteListener) {
                        deleteListener.onDelete(bigUrl);
                    }
                }
            });
        }

        viewPager.setAdapter(pagerAdapter);

        OnPageChangeListener listener = new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                updatePageNumber();
                updateCommentView();

                if (imageSource == ImageSource.FromUrl) {
                    showCurrentPage();
                }
            }
        };
        // The listener is attached before setCurrentItem, so the jump to beginPosition can go
        // through onPageSelected.
        viewPager.setOnPageChangeListener(listener);
        viewPager.setCurrentItem(beginPosition);

        // Remote pages load here and on each page change; local pages load in instantiateItem
        // instead.
        if (imageSource == ImageSource.FromUrl) {
            showCurrentPage();
        }
    }

    private void updateCommentView() {
        // The center counter uses the adapter count, which follows imagePagerItems after
        // deletions.
        String centerString = (currentPosition + 1) + "/" + pagerAdapter.getCount();
        centerText.setText(centerString);

        // An empty list hides the panel, which also guards the get() below.
        if (imagePagerItems.size() > 0) {
            ImagePagerItem item = imagePagerItems.get(currentPosition);
            // The panel shows when at least one of title and comment is present; title "A" with an
            // empty comment gives "A\n".
            if (null == item || (Utils.isStringEmpty(item.mTitle) && Utils.isStringEmpty(item.mComment))) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.setOnClickListener(null);
                return;
            }

            bottomLayout.setVisibility(View.VISIBLE);
            String text = "";
            if (!Utils.isStringEmpty(item.mTitle)) {
                text = text + item.mTitle + "\n";
            }
            if (!Utils.isStringEmpty(item.mComment)) {
                text = text + item.mComment;
            }
            commentText.setText(text);

            // Each refresh sets the arrow back to "∧"; tapping it flips between "∧" with the
            // comment shown and "V" with it hidden.
            arrowUp.setText("∧");
            arrowUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (Utils.isStringEquals("∧", arrowUp.getText().toString())) {
                        arrowUp.setText("V");
                        commentText.setVisibility(View.GONE);
                    } else {
                        arrowUp.setText("∧");
                        commentText.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomLayout.setOnClickListener(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        setLoading(false);
        super.onDestroy();
    }

    @Override
    public void onProgress(int arg0, String url) {
        // Progress for any other url, such as a page already swiped away, is ignored. Prefixing
        // the empty string turns a null url into the text "null" instead of throwing.
        if (("" + url).equals(currentImageItem.getTag())) {
            progressText = "" + arg0;
            loadingText.setText(arg0 + "%");
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource completedResource) {
        logger.d("onResourcesCompleted" + url);
        if (!("" + url).equals(currentImageItem.getTag())) {
            return;
        }
        if(buttonFunction == ButtonFunction.AsSave){
            saveButton.setVisibility(View.VISIBLE);
        }
        completedFile = completedResource.getCompleteFile();
        if (null != currentImageItem) {
            currentImageItem.showFile(completedResource.getCompleteFile(), false);
        }
        mYrLogger.d("Image load completed: " + url);
        progressText = "100";
        loadingText.setVisibility(View.GONE);
    }

    @Override
    public void onResourcesError(String url, StatusMessage message) {
        // Once the activity is finishing, errors are dropped without a toast.
        if (isFinishing()) {
            return;
        }
        logger.w("Image load failed: " + url);
        YQZYToast.getCustomToast("加载失败").show();
        setLoading(false);
    }

    public void showSaveImageDialog(final View view) {
        // No dialog is shown when ActivityUtils.isActivityInvalid reports the activity as
        // unusable.
        if (ActivityUtils.isActivityInvalid(this)) {
            return;
        }
        String[] items = { "保存图片", "取消" };

        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg) {
                switch (arg) {
                    case 0:
                        // This path saves directly, without the progress dialog or the checks that
                        // onSaveClick makes first; the second item just closes the dialog.
                        saveImageToGallery();
                        break;
                    default:
                        break;
                }

            }
        }).create();

        dialog.show();

    }

    /**
     * Reuses the prebuilt views in imageItems instead of creating new ones, adding them to and
     * removing them from the pager as pages come and go.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(View view, int arg1, Object arg2) {
            ((ViewPager) view).removeView((View) arg2);
        }

        @Override
        public int getCount() {
            return imagePagerItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Always returning POSITION_NONE makes notifyDataSetChanged drop and re-instantiate
            // every page, which deletion needs because it shifts indices.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ImageItem imageItem = imageItems.get(position);

            ((ViewPager) view).addView(imageItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Local files load here directly from the path in mBigUrl; remote ones load through
            // showCurrentPage.
            if (imageSource == ImageSource.FromLocalStorage) {
                imageItem.showFile(new File(imagePagerItems.get(position).mBigUrl), false);
            }
            imageItem.setBackgroundColor(getResources().getColor(R.color.student_class_upload_image_item_page_bg_color));
            return imageItem;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }
    };

    /**
     * Set to true by the first showCurrentPage, so only that first image is shown with first=true.
     */
    private Boolean firstLoad = false;

    private final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadingText.setVisibility(View.VISIBLE);
        }
    };

    private final OnClickListener onSaveClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens until an image file is known, and storage must be writable before
            // the progress dialog and the copy start.
            if (completedFile == null) {
                return;
            }
            if (!StorageManager.isSDCardWritable()) {
                ToastUtils.showToast("请插入SD卡");
                return;
            }
            saveProgressDialog = ProgressDialogFactory.createProgressDialog(ImageActivity.this, "");
            saveProgressDialog.show();
            saveImageToGallery();
        }
    };

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
