/*
 * Runs the editing screen where the user sets a background picture, places image stickers and text
 * stickers over it, styles them through footer panels, and saves the result. The two sticker kinds
 * share one selection, held in selectedSticker. onStickerSelected decides which footer (text or
 * image) opens and which panel values are refreshed from the chosen sticker. Stickers live in
 * canvasSaveView and are also kept in two lists, addedStickers and layersList, which stay aligned
 * index for index with index 0 topmost. The drag-and-drop layer panel and the lock, hide and
 * delete callbacks work through those indexes. Text is typed into a popup through a built-in key
 * grid or the system keyboard. Saving captures canvasSaveView, showing an interstitial ad first
 * when one has loaded.
 */
package com.galronex.texteditor.writeurduonphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.bg.BGAdapter;
import com.galronex.texteditor.writeurduonphoto.colorhorizontaladapter.HorizontalColorPanelAdapter;
import com.galronex.texteditor.writeurduonphoto.colorverticaladapter.ColorBoxAdapter;
import com.galronex.texteditor.writeurduonphoto.constant.ConstantData;
import com.galronex.texteditor.writeurduonphoto.constant.ScalingUtilities;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerImageView;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerTextView;
import com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil.Sticker;
import com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil.StickerOperationListener;
import com.galronex.texteditor.writeurduonphoto.fontadapter.FontAdapter;
import com.galronex.texteditor.writeurduonphoto.fontadapter.FontClickListener;
import com.galronex.texteditor.writeurduonphoto.layeradapter.LayerCallBackListener;
import com.galronex.texteditor.writeurduonphoto.layeradapter.LayersListAdapter;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;
import com.galronex.texteditor.writeurduonphoto.poertycollection.PoetryAdapter;
import com.galronex.texteditor.writeurduonphoto.util.SaveToStorageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One click handler serves the toolbar, the canvas and every key of the built-in keyboard. The
 * sticker callbacks report selection, closing and zoom from the sticker views. The layer callbacks
 * report lock, unlock, hide, show and delete requests by row index.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener, StickerOperationListener, LayerCallBackListener {

    /**
     * Log tag used for the interstitial load messages; the full-screen ad callbacks log under the
     * literal "TAG" instead.
     */
    public static final String TAG = "FlexEditActivity";
    /**
     * Banner created in adMobBanner; the lifecycle overrides at the end forward pause, resume and
     * destroy to it.
     */
    private AdView adView;
    /**
     * Holds forgroundImage plus every sticker view. Its drawing is what saveImageInSdCard writes
     * out, and tapping an empty part of it clears the selection.
     */
    private RelativeLayout canvasSaveView;
    private LayersListAdapter layersListAdapter;
    /**
     * Null until the interstitial finishes loading, and set back to null once the ad is shown or
     * fails to show. A save made while it is null goes straight to saveImageInSdCard.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Background picture, kept as the first child of canvasSaveView by swapViews so that every
     * sticker is drawn above it.
     */
    private ImageView forgroundImage;
    private EditText popUpEditTxt1;
    /**
     * Read once in initialScreenArea. Used for bitmap fitting boxes, gallery tile sizes and the
     * image-sticker resize range.
     */
    private int screenWidth, screenHeight;
    /**
     * Each "Open" flag mirrors whether its panel is showing. The text panel openers call
     * closeTxtBarFooter before setting their own flag, and the poetry openers call
     * closePoetryBarFooter, so at most one text panel flag and one poetry panel flag are true at
     * once. poetryEditingMode is turned on by the poetry settings button and off by the add-poetry
     * button. While it is off, selecting an image sticker does not open the poetry footer.
     */
    private boolean bgCollectionOpen, poetryCollectionOpen, txtMenuOpen, controlTxtPanelOpen, colorTxtPanelOpen, alignTxtPaneOpen, gredientTxtPaneOpen,
            opacityTxtPanelOpen, resizeTxtPanelOpen, rotateTxtPanelOpen,
            shadowTxtPanelOpen, strokeTxtPanelOpen, fontTxtPanelOpen,
            poetryMenuOpen, poetryXPanelOpen, poetryYPaneOpen, poetryZPanelOpen, poetryResizePaneOpen, poetryOpacityPanelOpen, poetryColorPanelOpen,
            layerPanelOpen, poetryEditingMode;
    /**
     * One row per sticker, holding a generated view id and a label. It stays aligned with
     * addedStickers: both insert at index 0 and remove at the same index, so row i always
     * describes addedStickers.get(i) and index 0 is the topmost sticker.
     */
    private ArrayList<Pair<Long, String>> layersList;
    /**
     * Sticker views in layer order, index 0 on top. The layer callbacks cast entries to Sticker,
     * so only Sticker views may be added here.
     */
    private ArrayList<View> addedStickers;
    /**
     * lastSelectedSticker is only used inside onStickerSelected to compare the kinds of the old
     * and new selection. Both are cleared together by clearSelection and onStickerClosed.
     */
    private Sticker selectedSticker, lastSelectedSticker;
    /**
     * Grid palette of 31 entries for the color panels. Positions 0 and 1 are placeholders: the
     * click handlers treat those positions separately and only parse entries from position 2 on.
     */
    public static final String[] colorCode = {"", "", "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700", "#daa520",
            "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999",
            "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * The same colors as colorCode from position 2 onwards (29 entries). The horizontal shadow and
     * stroke palettes index it directly by position, so horizontalColorCode[k] equals colorCode[k
     * + 2].
     */
    public static final String[] horizontalColorCode = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700", "#daa520",
            "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999",
            "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Gradient type of the selected text sticker as last read or set: 1 for linear, 2 for radial,
     * 3 for the sweep slider shown by the reflected button. The shared rotation slider reads it to
     * decide which angle it edits.
     */
    private int gradientType;
    /**
     * Current index of the row being dragged in the layer list. It is set when the drag starts and
     * moved along as swapViews relocates the sticker.
     */
    private int startPosition = 0;
    private Button mEnter, mNum, mBack, mBSpace, mBChange;
    /**
     * The 31 character keys, filled by setKeyboardKeys in the order of the sL and cL arrays.
     */
    private final Button[] mB = new Button[31];
    /**
     * EditText that the built-in keys type into; set by urduKeyPad before any key listener is
     * attached.
     */
    private EditText mEditText;
    /**
     * Key labels for the shifted layout. They hold 31 entries, one per mB slot; the shift loops
     * index mB by this array's length, so the two lengths must match.
     */
    private final String[] sL = {"\u0622", "\u0628", "\u062b", "\u0688", "\u0651", "\u064b", "\u063a", "\u062d", "\u064d", "\u0636", "\u062e", "\u0644", "\u064b", "\u06ba", "\u06c3", "\u067e", "\u0642", "\u0691", "\u0635", "\u0679", "\u0626", "\u0638", "\u0624", "\u0698", "\u06d2", "\u0630", "\u2018\u00a0", "\u2019", "\u061f", ".", ","};
    /**
     * Key labels for the unshifted layout, also 31 entries matched to mB by index. A key types its
     * tag, and the shift methods copy these strings into both text and tag.
     */
    private final String[] cL = {"\u0627", "\u0628", "\u0686", "\u062f", "\u0639", "\u0641", "\u06af", "\u06be", "\u06cc", "\u062c", "\u06a9", "\u0644", "\u0645", "\u0646", "\u0647", "\u067e", "\u0642", "\u0631", "\u0633", "\u062a", "\u0621", "\u0637", "\u0648", "\u0634", "\u06d2", "\u0632", "\u2018\u00a0", "\u2019", "\u061f", ".", ","};
    /**
     * Null until the text field is first touched. That is why the OK, Cancel and back handlers
     * check it for null before hiding it.
     */
    private RelativeLayout urduKeyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Both ad loads start here. The interstitial is requested only once per activity, so at
        // most one ad can precede a save.
        adMobBanner();
        loadAdsMobInterstitialAd();
        // Must run before initLayersComponents, because bgBox sizes its grid tiles from
        // screenWidth. swapViews also later relies on the canvasSaveView and forgroundImage
        // references set there.
        initialScreenArea();
        initLayersComponents();
        // All toolbar buttons go through onClick, which dispatches on the view id.
        findViewById(R.id.addBGBtn).setOnClickListener(this);
        findViewById(R.id.addPoetryBtn).setOnClickListener(this);
        findViewById(R.id.poetrySettingBtn).setOnClickListener(this);
        findViewById(R.id.addTextBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.layerOpenClick).setOnClickListener(this);
    }

    private void initialScreenArea() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The screen size in pixels is what the later fitting boxes and resize ranges are computed
        // from.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        canvasSaveView = findViewById(R.id.saveView);
        forgroundImage = findViewById(R.id.forgroundImage);

        // A tap on the canvas that no sticker consumes reaches onClick and deselects the current
        // sticker.
        canvasSaveView.setOnClickListener(this);
    }

    private void initLayersComponents() {
        // Both lists must exist before initLayersView, because the adapter is built around these
        // exact list objects and later sees every change made to them.
        layersList = new ArrayList<>();
        addedStickers = new ArrayList<>();
        initLayersView();
        // The background gallery is open when the screen first appears.
        bgBox();
    }

    private void initLayersView() {
        // The adapter receives both lists so its rows can reflect the matching sticker's state.
        layersListAdapter = new LayersListAdapter(layersList, addedStickers);
        layersListAdapter.setLayersButtonClickListener(this);
        DragListView layerList = findViewById(R.id.layersList);
        layerList.setLayoutManager(new LinearLayoutManager(this));
        layerList.setAdapter(layersListAdapter, false);
        // Rows can only be dragged vertically, which is the only direction that changes layer
        // order.
        layerList.setCanDragHorizontally(false);
        layerList.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {
                // A locked sticker is not selected when its row is dragged, but it is still moved,
                // because the reordering below does not check the lock.
                if (!((Sticker) addedStickers.get(position)).isLocked()) {
                    onStickerSelected((Sticker) addedStickers.get(position));
                }
                startPosition = position;
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
                // Each time the dragged row is moved to another place, its sticker is moved the
                // same way and startPosition follows the row, even when one move crosses several.
                if (itemPosition != startPosition) {
                    swapViews(findViewById(R.id.saveView), startPosition, itemPosition);
                    startPosition = itemPosition;
                }
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {

            }
        });
    }

    /**
     * Rebuilds the canvas in the new layer order. It empties it, moves the list entry, puts
     * forgroundImage back first, then adds the stickers from the last index down to 0. Later
     * children draw on top, so index 0 ends up topmost. For example, addedStickers [A, B, C]
     * yields the children forgroundImage, C, B, A, with A drawn above all.
     */
    private void swapViews(ViewGroup layout, int firstPos, int secondPos) {
        layout.removeAllViews();
        // Only addedStickers is moved here, as the row is: taken out and put in at the new place.
        // layersList rows are moved by the DragListView adapter itself.
        addedStickers.add(secondPos, addedStickers.remove(firstPos));
        // The background goes back first so it stays beneath every sticker.
        layout.addView(forgroundImage);
        for (int i = addedStickers.size() - 1; i >= 0; i--) {
            layout.addView(addedStickers.get(i));
        }
    }

    /**
     * Builds the banner in code with the standard banner size and the unit id from resources,
     * attaches it to the ad strip, and requests an ad.
     */
    private void adMobBanner() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.bannerl_id));
        LinearLayout layout = findViewById(R.id.adLayoutEditActivity);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Requests one interstitial. On success it stores the ad and attaches the full-screen
     * callbacks that perform the save after the ad.
     */
    private void loadAdsMobInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                // The callback is set when the ad loads, before any show() call, so dismissal or a
                // show failure always reaches saveImageInSdCard.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // Dismissing the ad is what triggers the save. When an ad is shown, saving
                        // happens here (or below, when it fails to show) and not in the click
                        // handler.
                        saveImageInSdCard();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        // The save still happens when the ad cannot be shown, so the user's save
                        // request is not lost.
                        mInterstitialAd = null;
                        saveImageInSdCard();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference right after showing means later save clicks see
                        // null and save directly; nothing loads another ad.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // With no ad loaded, the save paths fall through to an immediate
                // saveImageInSdCard.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Dispatches every registered click by view id. This covers the toolbar actions, the canvas
     * tap, the shift and number keys, backspace, and the 32 keys (31 characters plus space) that
     * all append their tag.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addBGBtn) {
            // The guard skips re-creating the background adapter when that gallery is already
            // showing.
            if (!bgCollectionOpen) {
                // The poetry gallery uses the same container, so its flag is cleared before bgBox
                // shows the container again with the background adapter.
                closePoetryGallery();
                closePoetryBarFooter(0);
                closeTxtBarFooter(0);
                bgBox();
            }
        } else if (view.getId() == R.id.addPoetryBtn) {
            // poetryBox has its own open guard. Leaving editing mode here means later
            // image-sticker selections no longer open the poetry footer.
            closeBgGallery();
            closePoetryBarFooter(0);
            closeTxtBarFooter(0);
            poetryBox();
            poetryEditingMode = false;
        } else if (view.getId() == R.id.poetrySettingBtn) {
            // Opens the poetry footer with its color panel and enters poetry editing mode, which
            // lets image-sticker selections open that footer.
            if (!poetryMenuOpen) {
                poetryEditOptionPanel();
                poetryColor();
                poetryEditingMode = true;
            }
        } else if (view.getId() == R.id.addTextBtn) {
            // Null text and false open the popup in add mode with an empty field.
            addTxtPopup(null, false);
        } else if (view.getId() == R.id.saveBtn) {
            // Saving is only offered when at least one sticker layer exists; a background alone
            // counts as nothing to save.
            if (layersList.size() > 0) {
                // Deselecting first hides the selection handles so they are not part of the
                // captured image.
                clearSelection();
                // From API 33 the save runs without asking for a storage permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        saveImageInSdCard();
                    }
                } else {
                    // Older versions ask for write access under request code 7;
                    // onPermissionGranted(7) then shows the ad or saves.
                    String[] requiredAllPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    askForPermissions(requiredAllPermissions, 7);
                }
            } else {
                Toast.makeText(this, "Nothing to save.", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.saveView) {
            // Tapping the bare canvas drops the selection and hides its handles.
            clearSelection();
        } else if (view.getId() == R.id.layerOpenClick) {
            // Toggles the layer panel. When closing, the list is only set to GONE when the
            // slide-out animation ends, so the animation stays visible.
            if (layerPanelOpen) {
                Animation A = AnimationUtils.loadAnimation(this, R.anim.left_slide_close);
                findViewById(R.id.layersList).startAnimation(A);
                findViewById(R.id.layerOpenClick).startAnimation(A);
                layerPanelOpen = false;
                A.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.layersList).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // The panel only opens when there is at least one layer to list.
                if (layersList.size() > 0) {
                    Animation A = AnimationUtils.loadAnimation(this, R.anim.left_slide_open);
                    findViewById(R.id.layersList).setVisibility(View.VISIBLE);
                    findViewById(R.id.layersList).startAnimation(A);
                    findViewById(R.id.layerOpenClick).startAnimation(A);
                    layerPanelOpen = true;
                } else {
                    Toast.makeText(this, "No Poetry Found in Layer.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (view.getId() == R.id.xChange) {
            // The shift key's tag records the current layout: "shiftoff" switches to the sL
            // labels, and "shifton" switches back to the cL labels.
            if (mBChange.getTag().equals("shiftoff")) {
                changeShiftONLetters();
                changeShiftONTags();
            } else if (mBChange.getTag().equals("shifton")) {
                changeShiftOFFLetters();
                changeShiftOFFTags();
            }
        } else if (view.getId() == R.id.xA) {
            // Each character key types whatever string its tag holds. The shift methods keep the
            // tags in step with the labels, so the typed text matches what the key shows.
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xB) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xC) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xD) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xE) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xF) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xG) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xH) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xI) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xJ) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xK) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xL) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xM) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xN) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xO) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xP) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xQ) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xR) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xS) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xT) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xU) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xV) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xW) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xX) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xY) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xZ) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xS2) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xS3) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xS4) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xS5) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xS6) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xSpace) {
            AddTextToEditBox(view);
        } else if (view.getId() == R.id.xBack) {
            // Backspace removes the last character of the field, wherever the cursor is.
            removeCh(view);

        } else if (view.getId() == R.id.xNum) {
            // Switches from the built-in keys to the system keyboard. It hides the key grid, makes
            // the field focusable again (the touch listener had turned that off) and asks for the
            // soft keyboard.
            if (urduKeyBoard.getVisibility() == View.VISIBLE) {
                urduKeyBoard.setVisibility(View.GONE);
                mEditText.setFocusableInTouchMode(true);
                showKeyBoard(mEditText);
            }
        }

    }

    /**
     * The request is posted so it runs on a later pass of the message loop, after the visibility
     * and focusability changes made by the caller have taken effect.
     */
    private static void showKeyBoard(final EditText ettext) {
        ettext.post(() -> {
            ettext.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) ettext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            assert inputMethodManager != null;
            inputMethodManager.showSoftInput(ettext, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Closes an open text panel and resets its icon. Position 0 also hides the whole text footer
     * and closes whichever panel is open. Any other value names the caller's own panel, which is
     * then left alone: -1 control, 1 color, 2 align, 4 gradient, 5 opacity, 6 resize, 7 rotate, 9
     * shadow, 10 stroke, 11 font.
     */
    private void closeTxtBarFooter(int position) {
        if (position == 0) {
            if (txtMenuOpen) {
                RelativeLayout layout = findViewById(R.id.txtOptionalFooter);
                layout.setVisibility(View.GONE);
                txtMenuOpen = false;
            }
        }

        // Only the first matching branch runs. Because at most one text panel flag is set, that
        // single branch is enough to close the open panel.
        if (controlTxtPanelOpen && position != -1) {
            // The icon is switched back to its unselected drawable when its panel closes; the
            // openers switch it to the "_click" drawable.
            @SuppressLint("WrongViewCast") ImageView controlImageView1 = findViewById(R.id.controlImageView);
            controlImageView1.setImageBitmap(null);
            controlImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.controller));
            findViewById(R.id.controlTxtPanelView).setVisibility(View.GONE);
            controlTxtPanelOpen = false;
        } else if (colorTxtPanelOpen && position != 1) {
            @SuppressLint("WrongViewCast") ImageView colorImageView1 = findViewById(R.id.colorImageView);
            colorImageView1.setImageBitmap(null);
            colorImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color));
            findViewById(R.id.colorPanelView).setVisibility(View.GONE);
            colorTxtPanelOpen = false;
        } else if (alignTxtPaneOpen && position != 2) {
            @SuppressLint("WrongViewCast") ImageView alignImageView1 = findViewById(R.id.alignImageView);
            alignImageView1.setImageBitmap(null);
            alignImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.align));
            findViewById(R.id.alignTxtPanelView).setVisibility(View.GONE);
            alignTxtPaneOpen = false;
        } else if (gredientTxtPaneOpen && position != 4) {
            @SuppressLint("WrongViewCast") ImageView gradientImageView1 = findViewById(R.id.gredientImageView);
            gradientImageView1.setImageBitmap(null);
            gradientImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradient));
            findViewById(R.id.gredientTxtPanelView).setVisibility(View.GONE);
            gredientTxtPaneOpen = false;
        } else if (opacityTxtPanelOpen && position != 5) {
            @SuppressLint("WrongViewCast") ImageView alphaImageView = findViewById(R.id.opacityImageView);
            alphaImageView.setImageBitmap(null);
            alphaImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.opcatiy));
            findViewById(R.id.opacityTxtPanelView).setVisibility(View.GONE);
            opacityTxtPanelOpen = false;
        } else if (resizeTxtPanelOpen && position != 6) {
            @SuppressLint("WrongViewCast") ImageView resizeImageView1 = findViewById(R.id.resizeImageView);
            resizeImageView1.setImageBitmap(null);
            resizeImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resize));
            findViewById(R.id.resizeTxtPanelView).setVisibility(View.GONE);
            resizeTxtPanelOpen = false;
        } else if (rotateTxtPanelOpen && position != 7) {
            @SuppressLint("WrongViewCast") ImageView rotateImageView1 = findViewById(R.id.rotateImageView);
            rotateImageView1.setImageBitmap(null);
            rotateImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotation));
            findViewById(R.id.rotateTxtPanelView).setVisibility(View.GONE);
            rotateTxtPanelOpen = false;
        } else if (shadowTxtPanelOpen && position != 9) {
            @SuppressLint("WrongViewCast") ImageView shadowImageView1 = findViewById(R.id.shadowImageView);
            shadowImageView1.setImageBitmap(null);
            shadowImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shadow));
            findViewById(R.id.shadowTxtPanelView).setVisibility(View.GONE);
            shadowTxtPanelOpen = false;
        } else if (strokeTxtPanelOpen && position != 10) {
            @SuppressLint("WrongViewCast") ImageView strokeImageView1 = findViewById(R.id.strokeImageView);
            strokeImageView1.setImageBitmap(null);
            strokeImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.strocke));
            findViewById(R.id.strokeTxtPanelView).setVisibility(View.GONE);
            strokeTxtPanelOpen = false;
        } else if (fontTxtPanelOpen && position != 11) {
            @SuppressLint("WrongViewCast") ImageView fontsImageView1 = findViewById(R.id.fontsImageView);
            fontsImageView1.setImageBitmap(null);
            fontsImageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font));
            findViewById(R.id.fontTxtPanelView).setVisibility(View.GONE);
            fontTxtPanelOpen = false;
        }
    }

    /**
     * Shows whichever text panel is still flagged open. When none is, it opens the font panel as
     * the default, so selecting a text sticker always shows some panel.
     */
    private void openExistingTxtBarMenu() {
        if (controlTxtPanelOpen) {
            findViewById(R.id.controlTxtPanelView).setVisibility(View.VISIBLE);
        } else if (colorTxtPanelOpen) {
            findViewById(R.id.colorPanelView).setVisibility(View.VISIBLE);
        } else if (alignTxtPaneOpen) {
            findViewById(R.id.alignTxtPanelView).setVisibility(View.VISIBLE);
        } else if (gredientTxtPaneOpen) {
            findViewById(R.id.gredientTxtPanelView).setVisibility(View.VISIBLE);
        } else if (opacityTxtPanelOpen) {
            findViewById(R.id.opacityTxtPanelView).setVisibility(View.VISIBLE);
        } else if (resizeTxtPanelOpen) {
            findViewById(R.id.resizeTxtPanelView).setVisibility(View.VISIBLE);
        } else if (rotateTxtPanelOpen) {
            findViewById(R.id.rotateTxtPanelView).setVisibility(View.VISIBLE);
        } else if (shadowTxtPanelOpen) {
            findViewById(R.id.shadowTxtPanelView).setVisibility(View.VISIBLE);
        } else if (strokeTxtPanelOpen) {
            findViewById(R.id.strokeTxtPanelView).setVisibility(View.VISIBLE);
        } else if (fontTxtPanelOpen) {
            findViewById(R.id.fontTxtPanelView).setVisibility(View.VISIBLE);
        } else {
            fontTxtPanelView();
        }
    }

    /**
     * Poetry-footer counterpart of closeTxtBarFooter. Position 0 hides the footer and any open
     * panel; 1 X rotation, 2 Y rotation, 3 Z rotation, 4 resize, 5 opacity and 6 color each spare
     * their own panel.
     */
    private void closePoetryBarFooter(int position) {
        if (position == 0) {
            if (poetryMenuOpen) {
                LinearLayout poetrFooter = findViewById(R.id.poetryOptionalFooter);
                poetrFooter.setVisibility(View.GONE);
                poetryMenuOpen = false;
            }
        }


        if (poetryXPanelOpen && position != 1) {
            @SuppressLint("WrongViewCast") ImageView poetryXViewBtn = findViewById(R.id.seekBarPoetryXImageView);
            poetryXViewBtn.setImageBitmap(null);
            poetryXViewBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotatex));
            findViewById(R.id.poetryRotationX).setVisibility(View.GONE);
            poetryXPanelOpen = false;
        } else if (poetryYPaneOpen && position != 2) {
            @SuppressLint("WrongViewCast") ImageView poetryYViewBtn = findViewById(R.id.seekBarPoetryYImageView);
            poetryYViewBtn.setImageBitmap(null);
            poetryYViewBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotatexy));
            findViewById(R.id.poetryRotationY).setVisibility(View.GONE);
            poetryYPaneOpen = false;
        } else if (poetryZPanelOpen && position != 3) {
            @SuppressLint("WrongViewCast") ImageView poetryZViewBtn = findViewById(R.id.seekBarPoetryZImageView);
            poetryZViewBtn.setImageBitmap(null);
            poetryZViewBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotation));
            findViewById(R.id.poetryRotationZ).setVisibility(View.GONE);
            poetryZPanelOpen = false;
        } else if (poetryResizePaneOpen && position != 4) {
            @SuppressLint("WrongViewCast") ImageView poetryResizeViewBtn = findViewById(R.id.seekBarPoetrySizeImageView);
            poetryResizeViewBtn.setImageBitmap(null);
            poetryResizeViewBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resize));
            findViewById(R.id.poetryFooterResize).setVisibility(View.GONE);
            poetryResizePaneOpen = false;
        } else if (poetryOpacityPanelOpen && position != 5) {
            @SuppressLint("WrongViewCast") ImageView poetryAlphaViewBtn = findViewById(R.id.seekBarPoetryAlphaImageView);
            poetryAlphaViewBtn.setImageBitmap(null);
            poetryAlphaViewBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.opcatiy));
            findViewById(R.id.poetryFooterOpacity).setVisibility(View.GONE);
            poetryOpacityPanelOpen = false;
        } else if (poetryColorPanelOpen && position != 6) {
            @SuppressLint("WrongViewCast") ImageView poetryColorViewBtn = findViewById(R.id.poetryColorImageView);
            poetryColorViewBtn.setImageBitmap(null);
            poetryColorViewBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color));
            findViewById(R.id.poetryFooterColor).setVisibility(View.GONE);
            poetryColorPanelOpen = false;
        }
    }

    /**
     * Shows whichever poetry panel is still flagged open, or opens the color panel when none is.
     */
    private void openExistingPoetryBarMenu() {
        if (poetryXPanelOpen) {
            findViewById(R.id.poetryRotationX).setVisibility(View.VISIBLE);
        } else if (poetryYPaneOpen) {
            findViewById(R.id.poetryRotationY).setVisibility(View.VISIBLE);
        } else if (poetryZPanelOpen) {
            findViewById(R.id.poetryRotationZ).setVisibility(View.VISIBLE);
        } else if (poetryResizePaneOpen) {
            findViewById(R.id.poetryFooterResize).setVisibility(View.VISIBLE);
        } else if (poetryOpacityPanelOpen) {
            findViewById(R.id.poetryFooterOpacity).setVisibility(View.VISIBLE);
        } else if (poetryColorPanelOpen) {
            findViewById(R.id.poetryFooterColor).setVisibility(View.VISIBLE);
        } else {
            poetryColor();
        }
    }

    /**
     * The background and poetry galleries share the bgCollView container. Each close method only
     * acts if its own flag says it is the one showing.
     */
    private void closeBgGallery() {
        if (bgCollectionOpen) {
            RelativeLayout collection = findViewById(R.id.bgCollView);
            collection.setVisibility(View.GONE);
            bgCollectionOpen = false;
        }
    }

    private void closePoetryGallery() {
        if (poetryCollectionOpen) {
            RelativeLayout collection = findViewById(R.id.bgCollView);
            collection.setVisibility(View.GONE);
            poetryCollectionOpen = false;
        }
    }

    /**
     * Shows the shared gallery container with the built-in background images, and points the
     * shared gallery button at background picking.
     */
    private void bgBox() {
        if (!bgCollectionOpen) {
            RelativeLayout collection = findViewById(R.id.bgCollView);
            collection.setVisibility(View.VISIBLE);
            bgCollectionOpen = true;

            // The listener receives a drawable resource id. decodeResource returns null when it
            // cannot decode, and that case leaves the background unchanged.
            ImageClickListener imageClickListener = image -> {
                Bitmap btmap = BitmapFactory.decodeResource(EditActivity.this.getResources(), image);
                if (btmap != null) {
                    // FIT keeps the aspect ratio inside the full screen width by half the screen
                    // height. On a 1080 by 2160 screen, that box is 1080 by 1080.
                    btmap = ConstantData.createScaledBitmap(btmap, ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight / 2);
                    forgroundImage.setImageBitmap(null);
                    forgroundImage.setImageBitmap(btmap);
                }
            };
            // Four columns, each tile square and 10 px narrower than a quarter of the width. A
            // 1080 px screen gives 260 by 260 tiles.
            int gridCon = 4;
            int imageWidth = (screenWidth / gridCon) - 10;
            int imageHeight = imageWidth;

            RecyclerView recyclerView = findViewById(R.id.bgBoxRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, gridCon));
            BGAdapter adapter = new BGAdapter(this, imageWidth, imageHeight, imageClickListener);
            recyclerView.setAdapter(adapter);

            // The gallery button is shared with poetryBox, so each box re-sets its listener when
            // it opens. Setting isGalleryFrame to true makes the crop result replace the
            // background.
            ImageView galleryView = findViewById(R.id.bgGalleryBtn);
            galleryView.setOnClickListener(v -> {
                ConstantData.isGalleryFrame = true;
                // API 33 and above use the system photo picker, which needs no permission. Older
                // versions first ask for storage access under request code 6.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent mediaPickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    mediaPickIntent.setType("image/*");
                    galleryLogoResultLauncher.launch(mediaPickIntent);
                } else {
                    String[] requiredAllPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    askForPermissions(requiredAllPermissions, 6);
                }
            });
        }
    }

    /**
     * Glide loads the cropped image from the path and delivers the bitmap to onResourceReady,
     * where it is fitted into the same box as the built-in backgrounds.
     */
    private void backgroundImage(String path) {
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap btmap = ConstantData.createScaledBitmap(resource, ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight / 2);
                forgroundImage.setImageBitmap(null);
                forgroundImage.setImageBitmap(btmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    /**
     * Same loading path as backgroundImage, but the result becomes a new image sticker fitted into
     * half that box. On 1080 by 2160 that is 540 by 540.
     */
    private void poetryImage(String path) {
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                Bitmap btmap = ConstantData.createScaledBitmap(resource, ScalingUtilities.ScalingLogic.FIT, screenWidth / 2, screenHeight / 2 / 2);
                addPoetryImageOnCanvas(btmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    private Bitmap getResizedBitmap(int newWidth, int newHeight, Bitmap bmp) {

        float scale;
        if (newWidth < newHeight) {
            scale = newWidth;
        } else {
            scale = newHeight;
        }

        float scaleFactor = scale / scale;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(bmp, 0, 0, newWidth, newHeight, matrix, false);
    }

    /**
     * Registered as a field initializer, because activity result launchers must be registered
     * before the activity is started. The returned intent still carries the picked image. setClass
     * retargets it so CropRotateActivity opens with that image. A cancelled pick has no data and
     * ends here.
     */
    ActivityResultLauncher<Intent> galleryLogoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getData() != null) {
                result.getData().setClass(EditActivity.this, CropRotateActivity.class);
                cropLogoResultLauncher.launch(result.getData());
            }
        }
    });

    /**
     * Receives the cropped image's path under "BytesImageUrl". isGalleryFrame, set by whichever
     * gallery button was used, decides between background and new sticker.
     */
    ActivityResultLauncher<Intent> cropLogoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getData() != null) {
            try {
                String ValueImg = result.getData().getStringExtra("BytesImageUrl");
                if (ValueImg != null) {
                    if (ConstantData.isGalleryFrame) {
                        backgroundImage(ValueImg);
                    } else {
                        poetryImage(ValueImg);
                    }
                }


            } catch (OutOfMemoryError error) {
                Log.d("AddImage", error.toString());
            }
        }
    });

    /**
     * Shows the shared gallery container with the built-in poetry images as a three-column grid.
     * Each image is added as a new image sticker, and the shared gallery button is pointed at
     * sticker picking.
     */
    private void poetryBox() {
        if (!poetryCollectionOpen) {
            RelativeLayout collection = findViewById(R.id.bgCollView);
            collection.setVisibility(View.VISIBLE);
            poetryCollectionOpen = true;

            ImageClickListener imageClickListener = image -> {
                Bitmap btmap = BitmapFactory.decodeResource(EditActivity.this.getResources(), image);
                if (btmap != null) {
                    btmap = ConstantData.createScaledBitmap(btmap, ScalingUtilities.ScalingLogic.FIT, screenWidth / 2, screenHeight / 2 / 2);
                    addPoetryImageOnCanvas(btmap);
                }
            };
            // Tiles are a third of the width less 30 px and a seventh of the height. On 1080 by
            // 2160 that gives 330 by 308 px.
            int gridCon = 3;
            int imageWidth = (screenWidth / gridCon) - 30;
            int imageHeight = (screenHeight / 7);
            RecyclerView recyclerView = findViewById(R.id.bgBoxRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, gridCon));
            PoetryAdapter adapter = new PoetryAdapter(this, imageWidth, imageHeight, imageClickListener);
            recyclerView.setAdapter(adapter);

            ImageView galleryView = findViewById(R.id.bgGalleryBtn);
            galleryView.setOnClickListener(v -> {
                // False sends the cropped result to poetryImage as a new poetry sticker.
                ConstantData.isGalleryFrame = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent mediaPickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    mediaPickIntent.setType("image/*");
                    galleryLogoResultLauncher.launch(mediaPickIntent);
                } else {
                    String[] requiredAllPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    askForPermissions(requiredAllPermissions, 6);
                }
            });
        }
    }

    /**
     * Adds up the checkSelfPermission results. Granted is 0 and denied is -1, so the sum is 0 only
     * when every permission is held. If any is missing, all are requested under permissionsId;
     * otherwise the granted action runs at once.
     */
    private void askForPermissions(String[] permissions, int permissionsId) {
        boolean permissionsGranted = true;
        // LOLLIPOP_MR1 is API 22. Only later versions have runtime permissions, and earlier ones
        // go straight to the granted action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionSum = 0;
            for (String s : permissions) {
                permissionSum = permissionSum + ContextCompat.checkSelfPermission(getApplicationContext(), s);
            }
            permissionsGranted = permissionSum == 0;
            if (!permissionsGranted)
                ActivityCompat.requestPermissions(this, permissions, permissionsId);
            else onPermissionGranted(permissionsId);
        } else onPermissionGranted(permissionsId);
    }

    /**
     * Uses the same sum test as askForPermissions. The length check matters because a cancelled
     * request returns an empty array whose sum is also 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionSum = 0;
        for (int i : grantResults) {
            permissionSum += i;
        }
        if (permissionSum == 0 && grantResults.length > 0) {
            onPermissionGranted(requestCode);
        } else {
            Toast.makeText(this, "Permission Denied.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the action tied to a request code: 6 opens the gallery chooser, 7 continues the save
     * through the ad.
     */
    private void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            // gallery pick
            case 6:
                try {
                    // The pick result enters galleryLogoResultLauncher, so the image goes through
                    // the crop screen like the API 33 picker path.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLogoResultLauncher.launch(Intent.createChooser(galleryIntent, "Pick Photo"));
                } catch (Exception e) {
                    Log.d("Exception", e.toString());
                }
                break;
            // save image
            case 7:
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                } else {
                    saveImageInSdCard();
                }
                break;
        }
    }

    /**
     * Captures canvasSaveView through its drawing cache, copies it onto a fresh bitmap of the same
     * size and config, and hands that copy to SaveToStorageUtil.
     */
    private void saveImageInSdCard() {
        canvasSaveView.setDrawingCacheEnabled(true);
        canvasSaveView.buildDrawingCache();
        Bitmap bmp = canvasSaveView.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        // Filling with white before drawing the capture makes any transparent area of the canvas
        // come out white rather than transparent.
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp, 0f, 0f, null);
        new SaveToStorageUtil(this, bitmap);
    }

    /**
     * Opens the text styling footer, closing both galleries and the poetry footer first so only
     * one footer occupies the bottom. Each panel icon is wired here to its opener.
     */
    private void txtBarFooter() {
        if (!txtMenuOpen) {
            closeBgGallery();
            closePoetryGallery();
            closePoetryBarFooter(0);
            RelativeLayout layout = findViewById(R.id.txtOptionalFooter);
            layout.setVisibility(View.VISIBLE);
            txtMenuOpen = true;
            findViewById(R.id.controlImageView).setOnClickListener(view -> {
                controlPanelView();
            });
            findViewById(R.id.colorImageView).setOnClickListener(view -> {
                colorPanelView();
            });
            findViewById(R.id.gredientImageView).setOnClickListener(view -> {
                gredientTxtPanelView();
            });
            findViewById(R.id.fontsImageView).setOnClickListener(view -> {
                fontTxtPanelView();
            });
            findViewById(R.id.alignImageView).setOnClickListener(view -> {
                alignTxtPanelView();
            });
            findViewById(R.id.rotateImageView).setOnClickListener(view -> {
                rotateTxtPanelView();
            });
            findViewById(R.id.opacityImageView).setOnClickListener(view -> {
                opacityTxtPanelView();
            });
            findViewById(R.id.resizeImageView).setOnClickListener(view -> {
                resizeTxtPanelView();
            });
            findViewById(R.id.shadowImageView).setOnClickListener(view -> {
                shadowTxtPanelView();
            });
            findViewById(R.id.strokeImageView).setOnClickListener(view -> {
                strokeTxtPanelView();
            });
        }
    }

    /**
     * Shows the text entry panel in add mode (txt ignored, field cleared) or in edit mode (field
     * filled with txt). The panel's listeners are set up each time it opens, so the OK handler
     * sees this call's editTxt value.
     */
    private void addTxtPopup(String txt, boolean editTxt) {
        RelativeLayout editTextLayout = findViewById(R.id.keyBoardView);
        if (editTextLayout.getVisibility() == View.GONE) {
            editTextLayout.setVisibility(View.VISIBLE);
            editTextLayout.bringToFront();
            popUpEditTxt1 = findViewById(R.id.editText);
            // Touching the field turns off its focusability so the system keyboard does not
            // appear. The first touch while the key grid is hidden shows the grid and wires the
            // keys to this field.
            popUpEditTxt1.setOnTouchListener((v, event) -> {
                popUpEditTxt1.setFocusableInTouchMode(false);
                popUpEditTxt1.setFocusable(false);
                urduKeyBoard = findViewById(R.id.urduKeyBoard);
                if (urduKeyBoard.getVisibility() == View.GONE) {
                    urduKeyBoard.setVisibility(View.VISIBLE);
                    // On later openings the tag is forced to "shifton", so setKeyboardKeys starts
                    // on the unshifted cL layout. On the first opening the tag comes from the
                    // layout.
                    if (mBChange != null)
                        mBChange.setTag("shifton");
                    urduKeyPad(popUpEditTxt1);
                }
                // Returning false lets the field still handle the touch itself.
                return false;
            });

            if (editTxt) {
                TextView textView = findViewById(R.id.titleDialogAddTxt);
                textView.setText("Edit Text");
                popUpEditTxt1.setText(txt);
            } else {
                ((TextView) findViewById(R.id.titleDialogAddTxt)).setText("Add Text");
                popUpEditTxt1.setText("");
            }

            // Empty input only shows a toast and leaves the panel open. Otherwise the text either
            // replaces the selected text sticker's text (edit mode) or becomes a new sticker, and
            // then the key grid and panel close.
            findViewById(R.id.txtOK).setOnClickListener(view -> {
                if (popUpEditTxt1.getText().length() > 0) {
                    if (popUpEditTxt1.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(this, "No Text Enter..", Toast.LENGTH_LONG).show();
                    } else {
                        if (editTxt) {
                            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                                ((StickerTextView) selectedSticker).onTextEdited(popUpEditTxt1.getText().toString());
                            }
                        } else {
                            onTextAdded(popUpEditTxt1.getText().toString());
                        }

                        if (urduKeyBoard != null && urduKeyBoard.getVisibility() == View.VISIBLE) {
                            urduKeyBoard.setVisibility(View.GONE);
                        }
                        if (editTextLayout.getVisibility() == View.VISIBLE) {
                            editTextLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(this, "No Text Enter..", Toast.LENGTH_LONG).show();
                }
            });

            // Cancel hides the key grid and the panel without touching any sticker.
            findViewById(R.id.txtCancel).setOnClickListener(view -> {
                if (urduKeyBoard != null && urduKeyBoard.getVisibility() == View.VISIBLE) {
                    urduKeyBoard.setVisibility(View.GONE);
                }
                if (editTextLayout.getVisibility() == View.VISIBLE) {
                    editTextLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Creates a text sticker on top of the canvas. Every text layer gets the label "Item 1"; only
     * the generated id differs between rows.
     */
    public void onTextAdded(String title) {
        StickerTextView mCurrentEditTextView = new StickerTextView(EditActivity.this);
        mCurrentEditTextView.setStickerOperationListener(this);
        mCurrentEditTextView.setText(title);
        canvasSaveView.addView(mCurrentEditTextView);
        mCurrentEditTextView.requestLayout();
        int id = View.generateViewId();
        // Both lists insert at index 0 so the new sticker is the topmost layer, matching its place
        // as the last child added to the canvas.
        layersList.add(0, new Pair<>((long) id, "Item 1"));
        layersListAdapter.notifyDataSetChanged();
        addedStickers.add(0, mCurrentEditTextView);
        // Selecting the new sticker opens the text footer and moves the handles onto it.
        onStickerSelected(mCurrentEditTextView);
    }

    /**
     * Opens the control panel. It passes -1 so closeTxtBarFooter closes any other text panel but
     * not this one. Each button then acts on the selected text sticker, or shows the no-text toast
     * when none is selected.
     */
    private void controlPanelView() {
        if (!controlTxtPanelOpen) {
            closeTxtBarFooter(-1);
            findViewById(R.id.controlTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView controllerImageView = findViewById(R.id.controlImageView);
            controllerImageView.setImageBitmap(null);
            controllerImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.controller_click));
            controlTxtPanelOpen = true;
            // Edit reopens the entry panel in edit mode with the sticker's current text, read from
            // its main view.
            findViewById(R.id.editTxtBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    TextView textView = (TextView) ((StickerTextView) selectedSticker).getMainView();
                    if (textView.getText().length() > 0) {
                        if (textView.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(this, "No Text Enter..", Toast.LENGTH_LONG).show();
                        } else {
                            addTxtPopup(textView.getText().toString(), true);
                        }
                    } else {
                        Toast.makeText(this, "No Text Enter..", Toast.LENGTH_LONG).show();
                    }
                } else {
                    textEmptyMsgShow();
                }

            });

            findViewById(R.id.txtLeftMoveBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).onTextStickerMoveLeft();
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.txtRightMoveBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).onTextStickerMoveRight();
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.txtDowntMoveBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).onTextStickerMoveDown();
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.txtUpMoveBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).onTextStickerMoveUp();
                } else {
                    textEmptyMsgShow();
                }
            });

            // copyTxt reports success as a boolean, which only picks the toast shown.
            findViewById(R.id.copyTxtBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    if (((StickerTextView) selectedSticker).copyTxt()) {
                        Toast.makeText(getApplicationContext(), "Text copied", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Text not copy", Toast.LENGTH_LONG).show();
                    }
                } else {
                    textEmptyMsgShow();
                }

            });
        }
    }

    /**
     * Opens the text color grid. Position 0 opens a color picker seeded with the sticker's current
     * color, position 1 does nothing for text, and positions 2 and up apply colorCode[position].
     */
    private void colorPanelView() {
        if (!colorTxtPanelOpen) {
            ImageClickListener imageClickListener = position -> {
                if (position == 0) {
                    int colorVal = 0;
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        colorVal = ((StickerTextView) selectedSticker).getTextColorVal();
                    }
                    ColorPickerDialog dialog = new ColorPickerDialog(this, colorVal,
                            color -> {
                                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                                    onTextureAdded(color);
                                } else {
                                    textEmptyMsgShow();
                                }

                            });
                    dialog.show();
                } else if (position == 1) {

                } else {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        onTextureAdded(Color.parseColor(colorCode[position]));
                    } else {
                        textEmptyMsgShow();
                    }
                }

            };

            // Passing 1 spares this panel while closing any other text panel.
            closeTxtBarFooter(1);
            findViewById(R.id.colorPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView colorImageView = findViewById(R.id.colorImageView);
            colorImageView.setImageBitmap(null);
            colorImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_click));
            colorTxtPanelOpen = true;

            RecyclerView recyclerView = findViewById(R.id.colorPanelRecyclerView);
            // Five columns; the ColorBoxAdapter reports taps by position.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            ColorBoxAdapter adapter = new ColorBoxAdapter(imageClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the style and alignment panel. Bold and italic both go through setTextBold, with 1 for
     * the bold button and 2 for the italic button.
     */
    private void alignTxtPanelView() {
        if (!alignTxtPaneOpen) {
            closeTxtBarFooter(2);
            findViewById(R.id.alignTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView alignImageView = findViewById(R.id.alignImageView);
            alignImageView.setImageBitmap(null);
            alignImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.align_click));
            alignTxtPaneOpen = true;
            findViewById(R.id.alignCapitalBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextCapitalization();
                } else {
                    textEmptyMsgShow();
                }

            });
            findViewById(R.id.alignBoldBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextBold(1);
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.alignUnderlineBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextUnderLine();
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.alignItalicBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextBold(2);
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.algnLftBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).textAlignment(Gravity.LEFT);
                } else {
                    textEmptyMsgShow();
                }

            });

            findViewById(R.id.algnCenterBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).textAlignment(Gravity.CENTER);
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.algnRi8Btn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).textAlignment(Gravity.RIGHT);
                } else {
                    textEmptyMsgShow();
                }
            });
        }
    }

    /**
     * Opens the gradient panel. It shows the selected text sticker's two gradient colors on their
     * swatches, wires the three type buttons and their strength sliders, and sets the shared angle
     * slider for the current type.
     */
    private void gredientTxtPanelView() {
        if (!gredientTxtPaneOpen) {
            closeTxtBarFooter(4);
            findViewById(R.id.gredientTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView gradientImageView = findViewById(R.id.gredientImageView);
            gradientImageView.setImageBitmap(null);
            gradientImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradient_click));
            gredientTxtPaneOpen = true;
            // The swatch shows the first gradient color, and tapping it opens a picker that
            // updates both swatch and sticker.
            LinearLayout xBox = findViewById(R.id.color_x_box);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                xBox.setBackgroundColor(((StickerTextView) selectedSticker).getGradientFirstColor());
            }
            xBox.setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    int inColor = ((StickerTextView) selectedSticker).getGradientFirstColor();
                    ColorPickerDialog dialog = new ColorPickerDialog(this, inColor,
                            color -> {
                                xBox.setBackgroundColor(color);
                                ((StickerTextView) selectedSticker).setGradientFirstColor(color);
                            });
                    dialog.show();
                } else {
                    textEmptyMsgShow();
                }

            });
            LinearLayout yBox = findViewById(R.id.color_y_box);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                yBox.setBackgroundColor(((StickerTextView) selectedSticker).getGradientSecondColor());
            }
            yBox.setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    int inColor = ((StickerTextView) selectedSticker).getGradientSecondColor();
                    ColorPickerDialog dialog = new ColorPickerDialog(this, inColor,
                            color -> {
                                yBox.setBackgroundColor(color);
                                ((StickerTextView) selectedSticker).setGradientSecondColor(color);
                            });
                    dialog.show();
                } else {
                    textEmptyMsgShow();
                }

            });

            // When a text sticker is selected, openGradientType shows the sliders for its saved
            // type without re-applying the gradient, because the false flag skips setGradient.
            SeekBar linearSeekBar = findViewById(R.id.seekBarLinearColorControl);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                gradientType = ((StickerTextView) selectedSticker).getGradientType();
                openGradientType(gradientType, false);
            }
            // Each strength slider writes its value to the sticker while dragging. Releasing it
            // with no text sticker selected shows the no-text toast.
            linearSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setLinearGradientHeight(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            SeekBar radialSeekBar = findViewById(R.id.seekBarRadialColorControl);
            radialSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setRadialGradientHeight(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            SeekBar sweepSeekBar = findViewById(R.id.seekBarSweepColorControl);
            sweepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setSweepGradientHeight(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            // Switching type updates both the sticker and the gradientType field, hides the slider
            // of the type being replaced, and opens the new type with isFlag true so an already
            // sized gradient is re-applied. Choosing the current type again does nothing.
            findViewById(R.id.linear_Img).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    if (((StickerTextView) selectedSticker).getGradientType() != 1) {
                        gradientType = 1;
                        ((StickerTextView) selectedSticker).setGradientType(gradientType);
                        if (findViewById(R.id.seekBarRadialColorControl).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarRadialColorControl).setVisibility(View.GONE);
                        } else if (findViewById(R.id.seekBarSweepColorControl).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarSweepColorControl).setVisibility(View.GONE);
                        }
                        openGradientType(gradientType, true);
                    }
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.radial_Img).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    if (((StickerTextView) selectedSticker).getGradientType() != 2) {
                        gradientType = 2;
                        ((StickerTextView) selectedSticker).setGradientType(gradientType);
                        if (findViewById(R.id.seekBarLinearColorControl).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarLinearColorControl).setVisibility(View.GONE);
                        } else if (findViewById(R.id.seekBarSweepColorControl).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarSweepColorControl).setVisibility(View.GONE);
                        }
                        openGradientType(gradientType, true);
                    }
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.reflected_Img).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    if (((StickerTextView) selectedSticker).getGradientType() != 3) {
                        gradientType = 3;
                        ((StickerTextView) selectedSticker).setGradientType(gradientType);
                        if (findViewById(R.id.seekBarLinearColorControl).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarLinearColorControl).setVisibility(View.GONE);
                        } else if (findViewById(R.id.seekBarRadialColorControl).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarRadialColorControl).setVisibility(View.GONE);
                        }
                        openGradientType(gradientType, true);
                    }
                } else {
                    textEmptyMsgShow();
                }
            });

            // The angle slider starts at the saved linear or radial angle. Type 3 has no angle,
            // and openGradientType hides the slider for it.
            SeekBar seekBar = findViewById(R.id.seekBarRotation);
            if (gradientType == 1) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    seekBar.setProgress(((StickerTextView) selectedSticker).getLinearGradientAngel());
                }
            } else if (gradientType == 2) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    seekBar.setProgress(((StickerTextView) selectedSticker).getRadialGradientAngel());
                }
            }
            // The angle slider serves the linear and radial types. A linear angle change
            // recomputes or syncs the strength slider before storing the angle; a radial change
            // only stores the angle.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        if (gradientType == 1) {
                            if (((StickerTextView) selectedSticker).getLinearGradientAngel() != i) {
                                // A linear strength of 0 means none has been set yet. The strength
                                // range is then taken from the text measure that matches the new
                                // angle position, and the starting strength is half of it.
                                if (((StickerTextView) selectedSticker).getLinearGradientHeight() == 0) {
                                    int temp = 0;
                                    // Positions 1, 3 and 5 use getTxtTriangleLine, 0 and 4 use the
                                    // text width, and 2 and 6 use the text height. Any other
                                    // position leaves temp at 0. For example, a 400 px wide text
                                    // at position 4 gets a 0 to 400 range starting at 200.
                                    switch (i) {
                                        case 1:
                                        case 3:
                                        case 5:
                                            temp = ((StickerTextView) selectedSticker).getTxtTriangleLine();
                                            break;
                                        case 0:
                                        case 4:
                                            temp = ((StickerTextView) selectedSticker).getTxtWidth();
                                            break;
                                        case 2:
                                        case 6:
                                            temp = ((StickerTextView) selectedSticker).getTxtHeight();
                                            break;
                                        default:
                                            break;
                                    }
                                    ((StickerTextView) selectedSticker).setLinearGradientHeightInitial(temp / 2);
                                    linearSeekBar.setMax(temp);
                                    linearSeekBar.setProgress(temp / 2);
                                } else {
                                    linearSeekBar.setProgress(((StickerTextView) selectedSticker).getLinearGradientHeight());
                                }
                                ((StickerTextView) selectedSticker).setLinearGradientAngel(i);
                            }
                        } else if (gradientType == 2) {
                            if (((StickerTextView) selectedSticker).getRadialGradientAngel() != i) {
                                ((StickerTextView) selectedSticker).setRadialGradientAngel(i);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });
        }
    }

    /**
     * Opens the text opacity panel. The slider starts at the sticker's alpha, and each change is
     * written back at once.
     */
    private void opacityTxtPanelView() {
        if (!opacityTxtPanelOpen) {
            closeTxtBarFooter(5);
            findViewById(R.id.opacityTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView alphaImageView = findViewById(R.id.opacityImageView);
            alphaImageView.setImageBitmap(null);
            alphaImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.opcatiy_click));
            opacityTxtPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarOpaCity);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getAlphaVal());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setAlphaVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            // The minus and plus buttons step the slider by 1 between 0 and 100. The slider's own
            // listener then applies the value to the sticker.
            findViewById(R.id.opcty_NegImg).setOnClickListener(view -> {
                if (seekBar.getProgress() > 0) {
                    int progress = seekBar.getProgress();
                    seekBar.setProgress(progress - 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reached on lowest value. No more minus", Toast.LENGTH_LONG).show();
                }
            });
            findViewById(R.id.opcty_PlusImg).setOnClickListener(view -> {
                if (seekBar.getProgress() < 100) {
                    int progress = seekBar.getProgress();
                    seekBar.setProgress(progress + 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reached on highest value. No more plus", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Opens the text size panel, with the slider starting at the sticker's current size value and
     * capped at 135.
     */
    private void resizeTxtPanelView() {
        if (!resizeTxtPanelOpen) {
            closeTxtBarFooter(6);
            findViewById(R.id.resizeTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView resizeImageView = findViewById(R.id.resizeImageView);
            resizeImageView.setImageBitmap(null);
            resizeImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resize_click));
            resizeTxtPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarResize);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getTextSizeVal());
            }
            seekBar.setMax(135);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setTextSizeVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            // Step buttons move the size by 1 within 0 to 135 and show a toast at either end.
            findViewById(R.id.resize_NegImg).setOnClickListener(view -> {
                if (seekBar.getProgress() > 0) {
                    int progress = seekBar.getProgress();
                    seekBar.setProgress(progress - 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reached on minimum resize value.", Toast.LENGTH_LONG).show();
                }
            });
            findViewById(R.id.resize_PlusImg).setOnClickListener(view -> {
                if (seekBar.getProgress() < 135) {
                    int progress = seekBar.getProgress();
                    seekBar.setProgress(progress + 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reached on maximum resize value.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Opens the text rotation panel; the slider value is applied as the sticker's Z rotation.
     */
    private void rotateTxtPanelView() {
        if (!rotateTxtPanelOpen) {
            closeTxtBarFooter(7);
            findViewById(R.id.rotateTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView rotateImageView = findViewById(R.id.rotateImageView);
            rotateImageView.setImageBitmap(null);
            rotateImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotation_click));
            rotateTxtPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarTxtRotate);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getZRotate());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setZRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }

            });

            // The turn buttons step the angle by 1 between 0 and 360 through the slider's
            // listener.
            findViewById(R.id.rotate_lftImgView).setOnClickListener(view -> {
                if (seekBar.getProgress() > 0) {
                    int progress = seekBar.getProgress();
                    seekBar.setProgress(progress - 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reached on lowest value. No more left turn", Toast.LENGTH_LONG).show();
                }
            });

            findViewById(R.id.rotate_ri8ImgView).setOnClickListener(view -> {
                if (seekBar.getProgress() < 360) {
                    int progress = seekBar.getProgress();
                    seekBar.setProgress(progress + 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Reached on highest value. No more right turn", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Opens the shadow panel: a color strip, a color picker, up and down offset buttons and a blur
     * radius slider, all acting on the selected text sticker.
     */
    private void shadowTxtPanelView() {
        if (!shadowTxtPanelOpen) {
            ImageClickListener imageClickListener = position -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setShadowColor(Color.parseColor(horizontalColorCode[position]));
                } else {
                    textEmptyMsgShow();
                }
            };

            closeTxtBarFooter(9);
            findViewById(R.id.shadowTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView shadowImageView = findViewById(R.id.shadowImageView);
            shadowImageView.setImageBitmap(null);
            shadowImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_click));
            shadowTxtPanelOpen = true;

            // Each tap moves the shadow 2 units down by raising its vertical offset; the up button
            // lowers it by 2.
            findViewById(R.id.shadowDownImageView).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    int yVal = ((StickerTextView) selectedSticker).getShadowDyVal();
                    ((StickerTextView) selectedSticker).setShadowDy(yVal + 2);
                } else {
                    textEmptyMsgShow();
                }
            });

            findViewById(R.id.shadowUpImageView).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    int yVal = ((StickerTextView) selectedSticker).getShadowDyVal();
                    ((StickerTextView) selectedSticker).setShadowDy(yVal - 2);
                } else {
                    textEmptyMsgShow();
                }
            });

            SeekBar seekBar = findViewById(R.id.seekBarShadow);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getShadowRadiusVal());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setShadowRadius(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }

            });

            findViewById(R.id.shadowColorPickerBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    int inColor = ((StickerTextView) selectedSticker).getShadowColor();
                    ColorPickerDialog dialog = new ColorPickerDialog(this, inColor,
                            color -> {
                                ((StickerTextView) selectedSticker).setShadowColor(color);
                            });
                    dialog.show();
                } else {
                    textEmptyMsgShow();
                }
            });

            // The strip indexes horizontalColorCode directly, which has no placeholder entries.
            RecyclerView recyclerView = findViewById(R.id.shadowPanelRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            HorizontalColorPanelAdapter adapter = new HorizontalColorPanelAdapter(imageClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the stroke panel: a width slider, an opacity slider, a color picker and a color strip,
     * all acting on the selected text sticker.
     */
    private void strokeTxtPanelView() {
        if (!strokeTxtPanelOpen) {

            ImageClickListener imageClickListener = position -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setStrokeColor(Color.parseColor(horizontalColorCode[position]));
                } else {
                    textEmptyMsgShow();
                }
            };

            closeTxtBarFooter(10);
            findViewById(R.id.strokeTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView strokeImageView = findViewById(R.id.strokeImageView);
            strokeImageView.setImageBitmap(null);
            strokeImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.strocke_click));
            strokeTxtPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.strokeSizeSeekBar);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getStrokeWidth());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setStrokeWidth(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            SeekBar seekBar1 = findViewById(R.id.strokeOpctySeekBar);
            if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                seekBar1.setProgress(((StickerTextView) selectedSticker).getStrokeAlpha());
            }
            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                        ((StickerTextView) selectedSticker).setStrokeAlpha(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerImageView) {
                        textEmptyMsgShow();
                    }
                }
            });

            findViewById(R.id.strokeColorPickerBtn).setOnClickListener(view -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    int inColor = ((StickerTextView) selectedSticker).getStrokeColor();
                    ColorPickerDialog dialog = new ColorPickerDialog(this, inColor,
                            color -> {
                                ((StickerTextView) selectedSticker).setStrokeColor(color);
                            });
                    dialog.show();
                } else {
                    textEmptyMsgShow();
                }
            });

            RecyclerView recyclerView = findViewById(R.id.strokePanelRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            HorizontalColorPanelAdapter adapter = new HorizontalColorPanelAdapter(imageClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the font list. A tap loads the chosen font from the app assets under "fonts/" and
     * applies it to the selected text sticker.
     */
    private void fontTxtPanelView() {
        if (!fontTxtPanelOpen) {

            FontClickListener fontClickListener = font -> {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    Typeface fontPath = Typeface.createFromAsset(getAssets(), "fonts/" + font);
                    ((StickerTextView) selectedSticker).onTextFontChanged(fontPath);
                } else {
                    textEmptyMsgShow();
                }
            };

            closeTxtBarFooter(11);
            findViewById(R.id.fontTxtPanelView).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView fontsImageView = findViewById(R.id.fontsImageView);
            fontsImageView.setImageBitmap(null);
            fontsImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font_click));
            fontTxtPanelOpen = true;
            RecyclerView recyclerView = findViewById(R.id.fontPanelRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            FontAdapter adapter = new FontAdapter(fontClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Creates an image sticker on top of the canvas and registers it in both layer lists at index
     * 0, then selects it.
     */
    private void addPoetryImageOnCanvas(Bitmap bitmap) {
        StickerImageView mCurrentEditImageView = new StickerImageView(this);
        mCurrentEditImageView.setStickerOperationListener(this);
        mCurrentEditImageView.setImageBitmap(bitmap);
        canvasSaveView.addView(mCurrentEditImageView);
        mCurrentEditImageView.requestLayout();
        int index = View.generateViewId();
        int count = canvasSaveView.getChildCount();
        // The label is the canvas child count after adding, minus one. With the background and two
        // earlier stickers, the new one makes 4 children and is labelled "3".
        layersList.add(0, new Pair<>((long) index, String.valueOf(count - 1)));
        layersListAdapter.notifyDataSetChanged();
        addedStickers.add(0, mCurrentEditImageView);
        onStickerSelected(mCurrentEditImageView);
    }

    /**
     * Opens the image-sticker footer after closing both galleries and the text footer, and wires
     * each icon to its panel.
     */
    private void poetryEditOptionPanel() {
        if (!poetryMenuOpen) {
            closeBgGallery();
            closePoetryGallery();
            closeTxtBarFooter(0);
            LinearLayout poetryFooter = findViewById(R.id.poetryOptionalFooter);
            poetryFooter.setVisibility(View.VISIBLE);
            poetryMenuOpen = true;
            findViewById(R.id.seekBarPoetryXImageView).setOnClickListener(view -> {
                poetrySeekBarX();
            });
            findViewById(R.id.seekBarPoetryYImageView).setOnClickListener(view -> {
                poetrySeekBarY();
            });
            findViewById(R.id.seekBarPoetryZImageView).setOnClickListener(view -> {
                poetrySeekBarZ();
            });
            findViewById(R.id.seekBarPoetrySizeImageView).setOnClickListener(view -> {
                poetrySeekResize();
            });
            findViewById(R.id.seekBarPoetryAlphaImageView).setOnClickListener(view -> {
                poetrySeekBarOpacity();
            });
            findViewById(R.id.poetryColorImageView).setOnClickListener(view -> {
                poetryColor();
            });
        }
    }

    /**
     * Opens the first rotation panel. Its slider reads and writes the sticker's Y rotation
     * (getYRotate and setYRotate), even though its views are named for X.
     */
    private void poetrySeekBarX() {
        if (!poetryXPanelOpen) {
            closePoetryBarFooter(1);
            findViewById(R.id.poetryRotationX).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView seekbarXImage = findViewById(R.id.seekBarPoetryXImageView);
            seekbarXImage.setImageBitmap(null);
            seekbarXImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotatex_click));
            poetryXPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarPoetryRotationX);
            if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                seekBar.setProgress(((StickerImageView) selectedSticker).getYRotate());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        ((StickerImageView) selectedSticker).setYRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerTextView) {
                        stickerEmptyMsgShow();
                    }
                }
            });
        }
    }

    /**
     * Opens the second rotation panel, whose slider drives the sticker's X rotation.
     */
    private void poetrySeekBarY() {
        if (!poetryYPaneOpen) {
            closePoetryBarFooter(2);
            findViewById(R.id.poetryRotationY).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView seekbarYImage = findViewById(R.id.seekBarPoetryYImageView);
            seekbarYImage.setImageBitmap(null);
            seekbarYImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotatexy_click));
            poetryYPaneOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarPoetryRotationY);
            if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                seekBar.setProgress(((StickerImageView) selectedSticker).getXRotate());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        ((StickerImageView) selectedSticker).setXRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerTextView) {
                        stickerEmptyMsgShow();
                    }
                }
            });
        }
    }

    /**
     * Opens the Z rotation panel for the selected image sticker.
     */
    private void poetrySeekBarZ() {
        if (!poetryZPanelOpen) {
            closePoetryBarFooter(3);
            findViewById(R.id.poetryRotationZ).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView seekbarZImage = findViewById(R.id.seekBarPoetryZImageView);
            seekbarZImage.setImageBitmap(null);
            seekbarZImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotation_click));
            poetryZPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarPoetryRotationZ);
            if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                seekBar.setProgress(((StickerImageView) selectedSticker).getZRotate());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        ((StickerImageView) selectedSticker).setZRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerTextView) {
                        stickerEmptyMsgShow();
                    }
                }
            });
        }
    }

    /**
     * Opens the image size panel. The slider covers widths from a quarter of the screen width up
     * to seven eighths of it. On a 1080 px screen, widths run from 270 to 945, giving a range of
     * 675. Progress is the current width minus 270.
     */
    private void poetrySeekResize() {
        if (!poetryResizePaneOpen) {
            closePoetryBarFooter(4);
            findViewById(R.id.poetryFooterResize).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView seekbarResizeImage = findViewById(R.id.seekBarPoetrySizeImageView);
            seekbarResizeImage.setImageBitmap(null);
            seekbarResizeImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resize_click));
            poetryResizePaneOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarPoetryResize1);
            int mMinwidth = screenWidth / 4;
            if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                // The range is stored on the sticker the first time, so later openings reuse it.
                if (((StickerImageView) selectedSticker).getMaxValue() != 0) {
                    seekBar.setMax(((StickerImageView) selectedSticker).getMaxValue());
                    seekBar.setProgress(selectedSticker.getLayoutParams().width - mMinwidth);
                } else {
                    ViewGroup.LayoutParams params = selectedSticker.getLayoutParams();
                    int mMaxwidth = screenWidth - (screenWidth / 8);
                    int m_step = mMaxwidth - mMinwidth;
                    seekBar.setMax(m_step);
                    seekBar.setProgress(params.width - mMinwidth);
                    ((StickerImageView) selectedSticker).setMaxValue(m_step);
                }
            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        // The slider value plus the minimum width becomes the new square size, so
                        // progress 0 gives a width of a quarter of the screen.
                        onItemSizeChanged(mMinwidth + i);
                        ((StickerImageView) selectedSticker).setProgressMaxVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerTextView) {
                        stickerEmptyMsgShow();
                    }
                }
            });

        }
    }

    /**
     * Opens the image opacity panel, with the slider reading and writing the sticker's alpha
     * value.
     */
    private void poetrySeekBarOpacity() {
        if (!poetryOpacityPanelOpen) {
            closePoetryBarFooter(5);
            findViewById(R.id.poetryFooterOpacity).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView seekbarAlphaImage = findViewById(R.id.seekBarPoetryAlphaImageView);
            seekbarAlphaImage.setImageBitmap(null);
            seekbarAlphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.opcatiy_click));
            poetryOpacityPanelOpen = true;
            SeekBar seekBar = findViewById(R.id.seekBarPoetryOpacity);
            if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                seekBar.setProgress(((StickerImageView) selectedSticker).getAlphaVal());
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        ((StickerImageView) selectedSticker).setAlphaVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else if (selectedSticker instanceof StickerTextView) {
                        stickerEmptyMsgShow();
                    }
                }
            });
        }
    }

    /**
     * Opens the image color grid. Position 0 opens a picker seeded with the sticker's current
     * color, position 1 clears the sticker's color, and positions 2 and up apply
     * colorCode[position].
     */
    private void poetryColor() {
        if (!poetryColorPanelOpen) {
            closePoetryBarFooter(6);
            findViewById(R.id.poetryFooterColor).setVisibility(View.VISIBLE);
            @SuppressLint("WrongViewCast") ImageView seekbarColorImage = findViewById(R.id.poetryColorImageView);
            seekbarColorImage.setImageBitmap(null);
            seekbarColorImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.color_click));
            poetryColorPanelOpen = true;

            ImageClickListener imageClickListener = position -> {
                if (position == 0) {
                    colorPopup();
                } else if (position == 1) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        ((StickerImageView) selectedSticker).clearStickerColor();
                    } else {
                        stickerEmptyMsgShow();
                    }
                } else {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        onTextureAdded(Color.parseColor(colorCode[position]));
                    } else {
                        stickerEmptyMsgShow();
                    }
                }
            };

            RecyclerView poetryColorRecyclerView = findViewById(R.id.poetryColorPanelRecyclerView);
            poetryColorRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            ColorBoxAdapter adapter = new ColorBoxAdapter(imageClickListener);
            poetryColorRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows a color picker that starts from the selected image sticker's color (0 if none) and
     * applies the chosen color through onTextureAdded.
     */
    private void colorPopup() {
        int colorVal = 0;
        if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
            colorVal = ((StickerImageView) selectedSticker).getStickerColor();
        }
        ColorPickerDialog dialog = new ColorPickerDialog(this, colorVal,
                color -> {
                    if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
                        onTextureAdded(color);
                    } else {
                        stickerEmptyMsgShow();
                    }
                });
        dialog.show();
    }

    /**
     * Selecting the current sticker again reopens its footer. Switching between kinds swaps the
     * footer. Switching within the same kind, or selecting when nothing was selected, refreshes the
     * open panel's values. Image stickers open the poetry footer only in poetry editing mode.
     */
    @Override
    public void onStickerSelected(Sticker sticker) {
        if (sticker == selectedSticker) {
            if (sticker instanceof StickerImageView) {
                if (poetryEditingMode) {
                    poetryEditOptionPanel();
                    openExistingPoetryBarMenu();
                }
            } else if (sticker instanceof StickerTextView) {
                txtBarFooter();
                openExistingTxtBarMenu();
            }

        } else {
            if (selectedSticker != null) {
                // The previous sticker is kept only for the kind comparisons below, and its
                // handles are hidden before the selection moves.
                lastSelectedSticker = selectedSticker;
                selectedSticker.setControlsVisibility(false);
                selectedSticker = sticker;
                if (lastSelectedSticker instanceof StickerImageView && selectedSticker instanceof StickerTextView) {
                    txtBarFooter();
                    openExistingTxtBarMenu();
                } else if (lastSelectedSticker instanceof StickerTextView && selectedSticker instanceof StickerImageView) {
                    if (poetryEditingMode) {
                        poetryEditOptionPanel();
                        openExistingPoetryBarMenu();
                    }
                }

                // The handles are shown only after the footers have been switched.
                selectedSticker.setControlsVisibility(true);

                // When both stickers are the same kind, the footer stays as it is, so the open
                // panel's sliders are refreshed from the new sticker.
                if (lastSelectedSticker instanceof StickerImageView && selectedSticker instanceof StickerImageView) {
                    if (poetryEditingMode) {
                        poetryStickerValueExchange();
                    }
                } else if (lastSelectedSticker instanceof StickerTextView && selectedSticker instanceof StickerTextView) {
                    txtStickerValueExchange();
                }
            } else {
                // With no previous selection, the footer is opened before selectedSticker is
                // assigned. The value refresh afterwards then fills the open panel from this
                // sticker.
                sticker.setControlsVisibility(true);
                if (sticker instanceof StickerImageView) {
                    if (poetryEditingMode) {
                        poetryEditOptionPanel();
                        openExistingPoetryBarMenu();
                    }
                } else if (sticker instanceof StickerTextView) {
                    txtBarFooter();
                    openExistingTxtBarMenu();
                }
                selectedSticker = sticker;
                if (sticker instanceof StickerTextView) {
                    txtStickerValueExchange();
                } else if (poetryEditingMode) {
                    poetryStickerValueExchange();
                }
            }
        }
    }

    /**
     * Drops the selection, finds the closed sticker's index, and removes that index from both
     * lists so they stay aligned. It then closes the layer panel if no layers remain.
     */
    @Override
    public void onStickerClosed(Sticker sticker) {
        selectedSticker = lastSelectedSticker = null;
        int pos = 0;
        for (int i = 0; i < addedStickers.size(); i++) {
            if (sticker == addedStickers.get(i)) {
                pos = i;
                break;
            }
        }
        layersList.remove(pos);
        addedStickers.remove(pos);
        layersListAdapter.notifyDataSetChanged();
        closeSideLayer();
    }

    /**
     * A zoom from the sticker's own handles changes its size, so an open resize panel is hidden
     * and its flag cleared. Reopening it reads the new width.
     */
    @Override
    public void onStickerZoom(int calType) {
        if (selectedSticker != null && selectedSticker instanceof StickerImageView) {
            if (findViewById(R.id.poetryFooterResize).getVisibility() == View.VISIBLE) {
                findViewById(R.id.poetryFooterResize).setVisibility(View.GONE);
                poetryResizePaneOpen = false;
            }
        }
    }


    /**
     * Applies a color to the selected sticker of either kind. Every caller checks that a sticker
     * is selected first, because the image branch casts without a check.
     */
    public void onTextureAdded(int texture) {
        if (selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).setTextColor(texture);
        } else {
            ((StickerImageView) selectedSticker).stickerColorChange(texture);
        }
    }

    /**
     * Slides the layer panel closed once the last layer is gone, hiding the list when the
     * animation ends.
     */
    private void closeSideLayer() {
        if (!(layersList.size() > 0)) {
            if (layerPanelOpen) {
                Animation A = AnimationUtils.loadAnimation(this, R.anim.left_slide_close);
                findViewById(R.id.layersList).startAnimation(A);
                findViewById(R.id.layerOpenClick).startAnimation(A);
                layerPanelOpen = false;
                A.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.layersList).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Locks the sticker and detaches the activity as its listener, so the sticker stops reporting
     * selection and close events. A locked sticker that was selected is deselected.
     */
    @Override
    public void lockSticker(int position) {
        Sticker sticker = (Sticker) addedStickers.get(position);
        sticker.lock();
        if (sticker instanceof StickerImageView) {
            ((StickerImageView) sticker).setStickerOperationListener(null);
        } else if (sticker instanceof StickerTextView) {
            ((StickerTextView) sticker).setStickerOperationListener(null);
        }
        if (selectedSticker == sticker) {
            clearSelection();
        }
    }

    /**
     * Reattaches the activity as listener and selects the sticker again, but only if its layer is
     * currently visible.
     */
    @Override
    public void unlock(int position) {
        Sticker sticker = (Sticker) addedStickers.get(position);
        sticker.unlock();
        if (sticker instanceof StickerImageView) {
            ((StickerImageView) sticker).setStickerOperationListener(this);
            if (((StickerImageView) sticker).isVisibleLayer()) {
                onStickerSelected(sticker);
            }
        } else if (sticker instanceof StickerTextView) {
            ((StickerTextView) sticker).setStickerOperationListener(this);
            if (((StickerTextView) sticker).isVisibleLayer()) {
                onStickerSelected(sticker);
            }
        }
    }

    /**
     * Hides the sticker's layer, and deselects it if it was selected so no panel keeps editing a
     * hidden sticker.
     */
    @Override
    public void inVisibleSticker(int position) {
        Sticker sticker = (Sticker) addedStickers.get(position);
        if (sticker instanceof StickerImageView) {
            ((StickerImageView) sticker).stickerInVisible();
        } else if (sticker instanceof StickerTextView) {
            ((StickerTextView) sticker).stickerInVisible();
        }
        if (selectedSticker == sticker) {
            clearSelection();
        }
    }

    /**
     * Shows the layer again and selects it unless it is locked.
     */
    @Override
    public void visibleSticker(int position) {
        Sticker sticker = (Sticker) addedStickers.get(position);
        if (sticker instanceof StickerImageView) {
            ((StickerImageView) sticker).stickerVisible();
            if (!sticker.isLocked()) {
                onStickerSelected(sticker);
            }
        } else if (sticker instanceof StickerTextView) {
            ((StickerTextView) sticker).stickerVisible();
            if (!sticker.isLocked()) {
                onStickerSelected(sticker);
            }
        }
    }

    /**
     * Deletion goes through the confirmation dialog in mode 1, with the row index passed along.
     */
    @Override
    public void deleteSticker(int position) {
        backPopUp(1, position);
    }

    /**
     * Sets width and height to the same value, so resizing always makes the sticker square.
     */
    private void onItemSizeChanged(int size) {
        ViewGroup.LayoutParams params = selectedSticker.getLayoutParams();
        params.width = size;
        params.height = size;
        selectedSticker.setLayoutParams(params);
    }

    /**
     * Hides the handles and forgets both the current and previous selection. The panels then act
     * on nothing until another sticker is selected.
     */
    private void clearSelection() {
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
            selectedSticker = lastSelectedSticker = null;
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity finishes tearing down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open layer first: the key grid, then the text entry panel.
        // Only when neither is showing does it ask whether to leave.
        RelativeLayout editTextLayout = findViewById(R.id.keyBoardView);
        if (urduKeyBoard != null && urduKeyBoard.getVisibility() == View.VISIBLE) {
            urduKeyBoard.setVisibility(View.GONE);
        } else if (editTextLayout.getVisibility() == View.VISIBLE) {
            editTextLayout.setVisibility(View.GONE);
        } else {
            backPopUp(0, 0);
        }
    }

    /**
     * Shows the shared confirmation dialog. In mode 0 Yes ends the activity; in mode 1 Yes deletes
     * the sticker at index pos unless it is locked. The dialog cannot be dismissed by back or an
     * outside tap, only by its buttons.
     */
    private void backPopUp(int position, int pos) {
        final Dialog dialog = new Dialog(EditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.back_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        if (position == 1) {
            TextView title = dialog.findViewById(R.id.titleDialogTxt);
            title.setText("Deletion Alert.");
            TextView body = dialog.findViewById(R.id.bodyDialogTxt);
            body.setText("Do you sure to delete this Poetry Sticker?");
        }


        dialog.findViewById(R.id.unSaveYes).setOnClickListener(view -> {
            if (position == 0) {
                finish();
            } else if (position == 1) {
                // The sticker's own deleteSticker runs. The layer lists are updated when the
                // sticker reports back through onStickerClosed.
                Sticker sticker = (Sticker) addedStickers.get(pos);
                if (!sticker.isLocked()) {
                    if (sticker instanceof StickerImageView) {
                        ((StickerImageView) sticker).deleteSticker();
                    } else if (sticker instanceof StickerTextView) {
                        ((StickerTextView) sticker).deleteSticker();
                    }
                } else {
                    Toast.makeText(this, "Layer Locked..", Toast.LENGTH_LONG).show();
                }
            }
            dialog.cancel();
        });

        dialog.findViewById(R.id.unSaveNo).setOnClickListener(view -> {
            dialog.cancel();
        });

        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Refreshes the open poetry panel from the newly selected image sticker, which callers ensure
     * is the selection. Only one panel can be open, so only one branch runs, and the color panel
     * has no values to refresh.
     */
    private void poetryStickerValueExchange() {
        if (poetryXPanelOpen) {
            SeekBar seekbarX = findViewById(R.id.seekBarPoetryRotationX);
            seekbarX.setProgress(((StickerImageView) selectedSticker).getYRotate());
        } else if (poetryYPaneOpen) {
            SeekBar seekbarY = findViewById(R.id.seekBarPoetryRotationY);
            seekbarY.setProgress(((StickerImageView) selectedSticker).getXRotate());
        } else if (poetryZPanelOpen) {
            SeekBar seekbarZ = findViewById(R.id.seekBarPoetryRotationZ);
            seekbarZ.setProgress(((StickerImageView) selectedSticker).getZRotate());
        } else if (poetryResizePaneOpen) {
            SeekBar seekBar = findViewById(R.id.seekBarPoetryResize1);
            // Uses the same range as poetrySeekResize: minimum a quarter of the screen width,
            // maximum seven eighths, with progress equal to the width above the minimum.
            int mMinwidth = screenWidth / 4;
            int mProgress = selectedSticker.getLayoutParams().width - mMinwidth;
            if (((StickerImageView) selectedSticker).getMaxValue() != 0) {
                seekBar.setMax(((StickerImageView) selectedSticker).getMaxValue());
                seekBar.setProgress(mProgress);
            } else {
                int mMaxwidth = screenWidth - (screenWidth / 8);
                int m_step = mMaxwidth - mMinwidth;
                seekBar.setProgress(mProgress);
                seekBar.setMax(m_step);
                ((StickerImageView) selectedSticker).setMaxValue(m_step);
            }
        } else if (poetryOpacityPanelOpen) {
            SeekBar seekbarOpacity = findViewById(R.id.seekBarPoetryOpacity);
            seekbarOpacity.setProgress(((StickerImageView) selectedSticker).getAlphaVal());
        }
    }

    /**
     * Refreshes the open text panel from the newly selected text sticker. The color, align, font
     * and control panels have no stored values to show.
     */
    private void txtStickerValueExchange() {
        if (opacityTxtPanelOpen) {
            SeekBar seekbarOpacity = findViewById(R.id.seekBarOpaCity);
            seekbarOpacity.setProgress(((StickerTextView) selectedSticker).getAlphaVal());
        } else if (resizeTxtPanelOpen) {
            SeekBar seekBar = findViewById(R.id.seekBarResize);
            seekBar.setProgress(((StickerTextView) selectedSticker).getTextSizeVal());
            seekBar.setMax(135);
        } else if (rotateTxtPanelOpen) {
            SeekBar seekbarTxtRotate = findViewById(R.id.seekBarTxtRotate);
            seekbarTxtRotate.setProgress(((StickerTextView) selectedSticker).getZRotate());
        } else if (shadowTxtPanelOpen) {
            SeekBar seekBar = findViewById(R.id.seekBarShadow);
            seekBar.setProgress(((StickerTextView) selectedSticker).getShadowRadiusVal());
        } else if (strokeTxtPanelOpen) {
            SeekBar seekBar = findViewById(R.id.strokeSizeSeekBar);
            seekBar.setProgress(((StickerTextView) selectedSticker).getStrokeWidth());
            SeekBar seekbarAlpha = findViewById(R.id.strokeOpctySeekBar);
            seekbarAlpha.setProgress(((StickerTextView) selectedSticker).getStrokeAlpha());
        } else if (gredientTxtPaneOpen) {
            LinearLayout xBox = findViewById(R.id.color_x_box);
            xBox.setBackgroundColor(((StickerTextView) selectedSticker).getGradientFirstColor());
            LinearLayout yBox = findViewById(R.id.color_y_box);
            yBox.setBackgroundColor(((StickerTextView) selectedSticker).getGradientSecondColor());
            SeekBar seekBar = findViewById(R.id.seekBarRotation);
            gradientType = ((StickerTextView) selectedSticker).getGradientType();
            if (gradientType == 1) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getLinearGradientAngel());
            } else if (gradientType == 2) {
                seekBar.setProgress(((StickerTextView) selectedSticker).getRadialGradientAngel());
            }
            // The previous sticker's type may have shown other sliders; openGradientType shows
            // this type's own.
            for (int id : new int[]{R.id.rotationSeekBarTxt1, R.id.seekBarRotation, R.id.seekBarLinearColorControl, R.id.seekBarRadialColorControl, R.id.seekBarSweepColorControl}) {
                findViewById(id).setVisibility(View.GONE);
            }
            openGradientType(gradientType, false);
        }
    }

    /**
     * Shows the sliders for gradient type value and loads the selected text sticker's settings
     * into them. A strength of 0 means not yet set: a default range is then derived from the text
     * size and stored as the starting strength. isFlag is true when the user just changed type,
     * and then an existing gradient is re-applied with setGradient.
     */
    private void openGradientType(int value, boolean isFlag) {
        if (value == 1) {
            int angelPosition = ((StickerTextView) selectedSticker).getLinearGradientAngel();
            SeekBar seekBar = findViewById(R.id.seekBarRotation);
            if (seekBar.getVisibility() == View.GONE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.rotationSeekBarTxt1).getVisibility() == View.GONE) {
                findViewById(R.id.rotationSeekBarTxt1).setVisibility(View.VISIBLE);
            }
            SeekBar linearSeekBar = findViewById(R.id.seekBarLinearColorControl);
            if (linearSeekBar.getVisibility() == View.GONE) {
                linearSeekBar.setVisibility(View.VISIBLE);
            }
            seekBar.setProgress(angelPosition);
            // The linear default uses the same angle-to-measure mapping as the angle slider
            // handler, with half the measure as the starting strength.
            if (((StickerTextView) selectedSticker).getLinearGradientHeight() == 0) {
                int temp = 0;
                switch (angelPosition) {
                    case 1:
                    case 3:
                    case 5:
                        temp = ((StickerTextView) selectedSticker).getTxtTriangleLine();
                        break;
                    case 0:
                    case 4:
                        temp = ((StickerTextView) selectedSticker).getTxtWidth();
                        break;
                    case 2:
                    case 6:
                        temp = ((StickerTextView) selectedSticker).getTxtHeight();
                        break;
                    default:
                        break;
                }
                ((StickerTextView) selectedSticker).setLinearGradientHeightInitial(temp / 2);
                linearSeekBar.setMax(temp);
                linearSeekBar.setProgress(temp / 2);
            } else {
                linearSeekBar.setProgress(((StickerTextView) selectedSticker).getLinearGradientHeight());
                if (isFlag) {

                    ((StickerTextView) selectedSticker).setGradient();
                }
            }
        } else if (value == 2) {
            SeekBar seekBar = findViewById(R.id.seekBarRotation);
            if (seekBar.getVisibility() == View.GONE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.rotationSeekBarTxt1).getVisibility() == View.GONE) {
                findViewById(R.id.rotationSeekBarTxt1).setVisibility(View.VISIBLE);
            }
            SeekBar radialSeekBar = findViewById(R.id.seekBarRadialColorControl);
            if (radialSeekBar.getVisibility() == View.GONE) {
                radialSeekBar.setVisibility(View.VISIBLE);
            }
            seekBar.setProgress(((StickerTextView) selectedSticker).getRadialGradientAngel());
            if (((StickerTextView) selectedSticker).getRadialGradientHeight() == 0) {
                // The radial range is a twelfth of the text height, and the start is half of that.
                // A 240 px high text gets a range of 20 starting at 10.
                int temp = ((StickerTextView) selectedSticker).getTxtHeight();
                temp = temp / 12;
                ((StickerTextView) selectedSticker).setRadialHeightInitial(temp / 2);
                radialSeekBar.setMax(temp);
                radialSeekBar.setProgress(temp / 2);
            } else {
                radialSeekBar.setProgress(((StickerTextView) selectedSticker).getRadialGradientHeight());
                if (isFlag) {

                    ((StickerTextView) selectedSticker).setGradient();
                }
            }
        } else if (value == 3) {
            // Type 3 has no angle, so the rotation slider and its label are hidden.
            if (findViewById(R.id.seekBarRotation).getVisibility() == View.VISIBLE) {
                findViewById(R.id.seekBarRotation).setVisibility(View.GONE);
            }
            if (findViewById(R.id.rotationSeekBarTxt1).getVisibility() == View.VISIBLE) {
                findViewById(R.id.rotationSeekBarTxt1).setVisibility(View.GONE);
            }
            SeekBar sweepSeekBar = findViewById(R.id.seekBarSweepColorControl);
            if (sweepSeekBar.getVisibility() == View.GONE) {
                sweepSeekBar.setVisibility(View.VISIBLE);
            }
            if (((StickerTextView) selectedSticker).getSweepGradientHeight() == 0) {
                // The sweep range is the full text height, and the start is a third of it. A 240
                // px high text gets a range of 240 starting at 80.
                int temp = ((StickerTextView) selectedSticker).getTxtHeight();
                ((StickerTextView) selectedSticker).setSweepHeightInitial(temp / 3);
                sweepSeekBar.setMax(temp);
                sweepSeekBar.setProgress(temp / 3);
            } else {
                sweepSeekBar.setProgress(((StickerTextView) selectedSticker).getSweepGradientHeight());
                if (isFlag) {

                    ((StickerTextView) selectedSticker).setGradient();
                }
            }
        }
    }

    /**
     * Shown when a text control is used with no text sticker selected.
     */
    private void textEmptyMsgShow() {
        Toast.makeText(this, "No Text Found..", Toast.LENGTH_LONG).show();
    }

    /**
     * Shown when an image-sticker control is used with no image sticker selected.
     */
    private void stickerEmptyMsgShow() {
        Toast.makeText(getApplicationContext(), "No Poetry Sticker Found.", Toast.LENGTH_SHORT).show();
    }


    /**
     * Points the key grid at this field, hides any system keyboard, and wires the keys. mEditText
     * must be set before the keys are wired, since every key writes into it.
     */
    private void urduKeyPad(EditText ettext) {
        mEditText = ettext;
        mhideDefaultKeyboard(ettext);
        setKeyboardKeys();

    }

    public void mhideDefaultKeyboard(EditText ettext) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        assert inputMethodManager != null;
        inputMethodManager.hideSoftInputFromWindow(ettext.getWindowToken(), 0);
    }

    /**
     * Looks up the 31 character keys in order plus space, shift, backspace and number, and sends
     * all their clicks to onClick. It then applies a layout chosen by the shift key's current tag.
     * This runs each time the grid is shown, so the listeners are simply set again.
     */
    private void setKeyboardKeys() {
        mB[0] = findViewById(R.id.xA);
        mB[1] = findViewById(R.id.xB);
        mB[2] = findViewById(R.id.xC);
        mB[3] = findViewById(R.id.xD);
        mB[4] = findViewById(R.id.xE);
        mB[5] = findViewById(R.id.xF);
        mB[6] = findViewById(R.id.xG);
        mB[7] = findViewById(R.id.xH);
        mB[8] = findViewById(R.id.xI);
        mB[9] = findViewById(R.id.xJ);
        mB[10] = findViewById(R.id.xK);
        mB[11] = findViewById(R.id.xL);
        mB[12] = findViewById(R.id.xM);
        mB[13] = findViewById(R.id.xN);
        mB[14] = findViewById(R.id.xO);
        mB[15] = findViewById(R.id.xP);
        mB[16] = findViewById(R.id.xQ);
        mB[17] = findViewById(R.id.xR);
        mB[18] = findViewById(R.id.xS);
        mB[19] = findViewById(R.id.xT);
        mB[20] = findViewById(R.id.xU);
        mB[21] = findViewById(R.id.xV);
        mB[22] = findViewById(R.id.xW);
        mB[23] = findViewById(R.id.xX);
        mB[24] = findViewById(R.id.xY);
        mB[25] = findViewById(R.id.xZ);
        mB[26] = findViewById(R.id.xS2);
        mB[27] = findViewById(R.id.xS3);
        mB[28] = findViewById(R.id.xS4);
        mB[29] = findViewById(R.id.xS5);
        mB[30] = findViewById(R.id.xS6);
        mBSpace = findViewById(R.id.xSpace);
        mBChange = findViewById(R.id.xChange);
        mBack = findViewById(R.id.xBack);
        mNum = findViewById(R.id.xNum);
        for (Button kb : mB) {
            kb.setOnClickListener(this);
        }
        mBSpace.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBChange.setOnClickListener(this);
        mNum.setOnClickListener(this);
        // A "shiftoff" tag applies the shifted labels, and a "shifton" tag applies the unshifted
        // ones. addTxtPopup forces "shifton" on reopen, so the grid reopens unshifted.
        if (mBChange.getTag().equals("shiftoff")) {
            changeShiftONLetters();
            changeShiftONTags();
        } else if (mBChange.getTag().equals("shifton")) {
            changeShiftOFFLetters();
            changeShiftOFFTags();
        }
    }

    /**
     * Writes the shifted labels onto the keys in array order. The tags, which decide what a key
     * types, are updated separately by changeShiftONTags.
     */
    private void changeShiftONLetters() {
        mBChange.setVisibility(View.VISIBLE);
        for (int i = 0; i < sL.length; i++)
            mB[i].setText(sL[i]);
        mNum.setTag("12#");
    }

    /**
     * After this the shift key's tag is "shifton", so the next shift press goes back to the
     * unshifted layout.
     */
    private void changeShiftONTags() {
        for (int i = 0; i < sL.length; i++)
            mB[i].setTag(sL[i]);
        mBChange.setTag("shifton");
        mNum.setTag("num");
    }

    /**
     * Writes the unshifted labels and sets the shift key's tag to "shiftoff", so the next shift
     * press goes to the shifted layout.
     */
    private void changeShiftOFFLetters() {
        mBChange.setVisibility(View.VISIBLE);
        for (int i = 0; i < cL.length; i++)
            mB[i].setText(cL[i]);
        mBChange.setTag("shiftoff");
        mNum.setText("ABC12#");
    }

    private void changeShiftOFFTags() {
        for (int i = 0; i < cL.length; i++)
            mB[i].setTag(cL[i]);
        mNum.setTag("num");
    }

    /**
     * Appends the key's tag at the end of the field. A key without a tag types nothing.
     */
    private void AddTextToEditBox(View view) {
        String data = (String) view.getTag();
        if (data != null) {
            mEditText.append(data);
        }
    }

    /**
     * Removes the last character by clearing the field and appending all but the final character.
     * The deletion is therefore always at the end, and the cursor lands after the remaining text.
     * An empty field is left unchanged.
     */
    private void removeCh(View view) {

        CharSequence curText = mEditText.getText();
        if (curText != null && curText.length() > 0) {
            mEditText.setText("");
            mEditText.append(curText.subSequence(0, curText.length() - 1));
        }
    }

}
