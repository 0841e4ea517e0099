/*
 * Static Android helpers for three flows: turning okhttp responses into files, bitmaps or error
 * results; resolving theme attributes, colors and drawables; and small UI actions such as toasts,
 * showing the keyboard, exiting the app and launching other apps. decodeSizedBitmap works out its
 * target size by calling calculateScaledSize twice, with the width and height arguments swapped.
 * getThemeAttrString, requireThemeAttr, getAttrData and getBooleanAttr all resolve through
 * resolveThemeAttribute, and readFileAsString passes checked exceptions through rethrow. Shared
 * state lives outside the class: exitApp and launchApp use the NgApps.instance singleton, and
 * getScreenWidthClass reads MainActivity.instance.
 */
package app.ui.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import com.briraro.apps.NgApps;
import com.briraro.apps.activity.MainActivity;
import com.briraro.metroapps.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Objects;

import net.error.ErrorResponse;
import net.request.NetworkRequest;
import net.request.ResponseType;
import net.request.Result;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

public abstract class ViewHelper {

    /**
     * Streams the response body into downloadFilePath/fileName and creates the directory first.
     * FileOutputStream opens without append, so an existing file with that name is replaced. Read
     * and write errors propagate as IOException, while failures to close either stream in the
     * finally block are only printed.
     */
    public static void writeStreamToFile(Response responseBody, String downloadFilePath, String fileName) throws IOException{

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try{
            byte[] fileReader = new byte[2048];

            inputStream = responseBody.body().source().inputStream();

            File directory = new File(downloadFilePath);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, fileName);

            fileOutputStream = new FileOutputStream(file);

            int read = 0;

            // read returns -1 at end of stream. Only the bytes it reported are written, because
            // the last chunk is usually partial: a 5000-byte body is written as 2048, 2048 and 904
            // bytes.
            while ((read = inputStream.read(fileReader)) != -1) {
                fileOutputStream.write(fileReader, 0, read);
            }

            fileOutputStream.flush();
        }
        finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setShadowOffset(View view, float yOffset) {
        Drawable backgroundDrawable = view.getBackground();
        // Backgrounds of any other type are left untouched; yOffset is applied as the drawable's
        // elevation.
        if (!(backgroundDrawable instanceof MaterialShapeDrawable)) {
            return;
        }
        MaterialShapeDrawable shadowDrawable = (MaterialShapeDrawable) backgroundDrawable;
        // The drawable is updated only when the offset actually changes.
        if (shadowDrawable.getElevation() != yOffset) {
            shadowDrawable.setElevation(yOffset);
        }
    }

    /**
     * Runs only when the drawable's elevation overlay is enabled. Sums the elevation of every View
     * ancestor, stopping at the first parent that is not a View.
     */
    public static void updateShadowElevation(View view, MaterialShapeDrawable shadowDrawable) {
        boolean enabled = shadowDrawable.isElevationOverlayEnabled();
        if (enabled) {
            float elevation = 0.0F;
            // Walks upward while each parent is a View. For example, parents with elevations 2 and
            // 4 give 6, and a view whose direct parent is not a View gives 0.
            for (ViewParent parent  = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                float parentElevation = ViewCompat.getElevation((View) parent);
                elevation += parentElevation;
            }
            if (shadowDrawable.getParentAbsoluteElevation() != elevation) {
                shadowDrawable.setParentAbsoluteElevation(elevation);
            }
        }
    }
    /**
     * Builds a standard toast, tints its background and recolors its message text before showing
     * it; both colors come from resource ids through Resources.getColor.
     */
    public static void showColoredToast(Context context, int stringResId, int duration, int bgColorResId, int textColorResId) {
        Toast toast = Toast.makeText(context, stringResId, duration);

        View toastView = toast.getView();
        Drawable background = toastView.getBackground();
        int color = context.getResources().getColor(bgColorResId);
        ColorFilter colorFilter;
        // SRC_IN keeps the background's shape (its alpha) but replaces its colors with the given
        // color. API 29 and up use BlendModeColorFilter; older versions use the PorterDuff
        // equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BlendMode blendMode = BlendMode.SRC_IN;
            colorFilter = blendMode != null ? new BlendModeColorFilter(color, blendMode) : null;
        } else {
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            colorFilter = mode != null ? new PorterDuffColorFilter(color, mode) : null;
        }
        background.setColorFilter(colorFilter);

        TextView toastMsg = toastView.findViewById(android.R.id.message);
        // A zero radius removes the message text's shadow layer, so the recolored text is drawn
        // flat.
        toastMsg.setShadowLayer(0, 0, 0, 0);
        toastMsg.setTextColor(context.getResources().getColor(textColorResId));
        toast.show();
    }

    /**
     * The body is closed only when the request's responseType is not OK_HTTP_RESPONSE; with that
     * value it stays open for the caller. Close failures are ignored.
     */
    public static void closeResponseBody(Response response, NetworkRequest request) {
        if(!(request.responseType == ResponseType.OK_HTTP_RESPONSE)){
            if(response != null) {
                if (response.body() != null && response.body().source() != null) {
                    try {
                        response.body().source().close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    public static void exitApp(Activity activity) {
        // The shared exiting flag turns repeated calls into no-ops. It is set before the activity
        // is finished, and this method never clears it.
        if(NgApps.instance.exiting){
            return;
        }
        NgApps.instance.exiting = true;
        // From Lollipop on, finishAndRemoveTask also removes the task from recents. Older versions
        // fall back to finishAffinity, which finishes this activity and the ones below it in the
        // same task that share its affinity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        } else {
            activity.finishAffinity();
        }
    }

    /**
     * Any fitMode other than 1 yields a rounded corner.
     */
    public static CornerTreatment createResizeStrategy(int fitMode) {
        switch (fitMode) {
            case 0:
            default:
                return new RoundedCornerTreatment();

            case 1:
                return new CutCornerTreatment();
        }
    }

    public static Result<Bitmap> decodeSizedBitmap(Response response, int targetWidth, int targetHeight, Bitmap.Config bitmapConfig, ImageView.ScaleType scaleType) {
        Bitmap bitmap;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        byte[] data = new byte[0];
        // Reads the whole body into memory. On IOException the array stays empty, decoding yields
        // null and the method returns the parseError result. A null source throws
        // NullPointerException, which this handler does not catch.
        try {
            BufferedSource source = response.body().source();
            Buffer buffer = new Buffer();
            Objects.requireNonNull(source, "source == null");
            buffer.writeAll(source);
            data = buffer.readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (targetWidth == 0 && targetHeight == 0) {
            decodeOptions.inPreferredConfig = bitmapConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // The first pass reads only the encoded dimensions into outWidth/outHeight without
            // allocating pixels. The desired height reuses calculateScaledSize with the width and
            // height arguments swapped.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            int desiredWidth = calculateScaledSize(targetWidth, targetHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = calculateScaledSize(targetHeight, targetWidth, actualHeight, actualWidth, scaleType);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPreferredConfig = bitmapConfig;

            // Worked example: a 4000x3000 image with target 1000x1000 and FIT_CENTER gives desired
            // 1000x750. Both ratios are then 4, and the loop below settles on a sample size of 4.
            double widthRatio = (double) actualWidth / (double) desiredWidth;
            double heightRatio = (double) actualHeight / (double) desiredHeight;
            double ratio = Math.min(widthRatio, heightRatio);
            float sampleSize = 1.0F;

            // largest power of two not above the ratio
            while (true) {
                float nextSampleSize = sampleSize * 2.0F;
                double nextSize = (double) nextSampleSize;
                // Doubling stops once the next power of two would exceed the smaller ratio, so a
                // ratio below 2 keeps the sample size at 1.
                if (!(nextSize <= ratio)) {
                    break;
                }

                sampleSize = nextSampleSize;
            }

            int inSampleSize = (int) sampleSize;
            decodeOptions.inSampleSize = inSampleSize;

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // resize to desired dimensions
            if (bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
        }
        Result result;
        // A failed decode, including one from an empty body, becomes an ErrorResponse that wraps
        // the original response, with code 0 and detail parseError.
        if (bitmap == null) {
            ErrorResponse errorResponse = new ErrorResponse(response);
            errorResponse.errorCode = 0;
            errorResponse.errorDetail = "parseError";
            result = new Result<Bitmap>(errorResponse);

        } else {
            result = new Result<Bitmap>(bitmap);
        }
        return result;
    }


    /**
     * Resolves attr from the view context's theme and returns its raw data. The view's canonical
     * class name is used only in the message of the exception requireThemeAttr throws when the
     * attribute is unset.
     */
    public static int getThemeAttrString(View view, int attr) {
        Context context = view.getContext();
        Class viewClass = view.getClass();
        String className = viewClass.getCanonicalName();
        return requireThemeAttr(context, attr, className);
    }

    /**
     * Prefers the resource id, resolved through AppCompatResources. Falls back to the array's own
     * color state list when the attribute is absent, has no resource id, or does not resolve.
     */
    public static ColorStateList getTintedColorStateList(Context context, TintTypedArray attributes, int index) {
        ColorStateList result;
        if (!attributes.hasValue(index)) {
            result = attributes.getColorStateList(index);
        } else {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId == 0) {
                result = attributes.getColorStateList(index);
            } else {
                ColorStateList resolved = AppCompatResources.getColorStateList(context, resourceId);
                if (resolved == null) {
                    result = attributes.getColorStateList(index);
                } else {
                    result = resolved;
                }
            }
        }

        return result;
    }

    /**
     * Drains the error response's body source into a buffer, which leaves the source exhausted.
     * Any exception while reading is printed and does not stop the code and the
     * responseFromServerError detail from being set on the same object that is returned.
     */
    public static ErrorResponse setErrorResponseCode(ErrorResponse errorResponse, NetworkRequest request, int errorResponseCode) {

        // A null request throws NullPointerException before anything else happens.
        Objects.requireNonNull(request);

        try{
            if(errorResponse.response != null){
                if(errorResponse.response.body() != null && errorResponse.response.body().source() != null){
                    BufferedSource source = errorResponse.response.body().source();
                    Buffer buffer = new Buffer();
                    Objects.requireNonNull(source, "source == null");
                    buffer.writeAll(source);
                    buffer.readUtf8();
                }
            }
        }catch (Exception ex){

            ex.printStackTrace();
        }
        errorResponse.errorCode = errorResponseCode;
        errorResponse.errorDetail = "responseFromServerError";

        return errorResponse;
    }

    /**
     * Sorts the screen width in density-independent pixels into classes 1 to 5, with bounds at
     * 650, 975, 1300 and 1625 dp, and returns 0 when no MainActivity instance exists. Example:
     * 1080 px at density 2.625 is about 411 dp, class 1; 2560 px at density 2.0 is 1280 dp, class
     * 3.
     */
    public static int getScreenWidthClass() {
        int widthClass;
        if(MainActivity.instance == null){
            return 0;
        }
        DisplayMetrics displayMetrics = MainActivity.instance.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float widthDp = (float) widthPixels / displayMetrics.density;
        if (widthDp < 650.0F) {
            widthClass = 1;
        } else if (widthDp < 975.0F) {
            widthClass = 2;
        } else if (widthDp < 1300.0F) {
            widthClass = 3;
        } else {
            if (widthDp < 1625.0F) {
                return 4;
            }

            widthClass = 5;
        }

        return widthClass;
    }

    public static boolean isRtl(View view) {
        boolean rtl;
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rtl = true;
        } else {
            rtl = false;
        }

        return rtl;
    }

    /**
     * Scales the overlay's own alpha by overlayAlpha, then composites the overlay over the
     * background. An opaque overlay with overlayAlpha 0.5 gets alpha Math.round(127.5) = 128.
     */
    public static int blendColorWithAlpha(int backgroundColor, int overlayColor, float overlayAlpha) {
        int alphaOverlay = ColorUtils.setAlphaComponent(overlayColor, Math.round((float)Color.alpha(overlayColor) * overlayAlpha));
        int blendedColor = ColorUtils.compositeColors(alphaOverlay, backgroundColor);
        return blendedColor;
    }

    /**
     * Returns false when the package manager gives no launch intent for the package. The added
     * flags start the target in a new task without a transition animation.
     */
    public static boolean launchApp(String packageName) {
        PackageManager packageManager = NgApps.instance.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
            NgApps.instance.startActivity(intent);
            return true;
        }
        return false;
    }
    /**
     * Red600 background with black text, through showColoredToast.
     */
    public static void showRedToast(Context context, int stringResId, int duration) {
        showColoredToast(context, stringResId, duration, R.color.red600, R.color.black);
    }

    public static void showKeyboard(View view, Context context) {
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // Focus is requested first because the keyboard attaches to the
            // focused view.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Picks the tint's color for the drawable's current state and falls back to 0 (fully
     * transparent) when no state matches. Returns null if either the tint or the mode is missing.
     */
    public static PorterDuffColorFilter createColorFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        PorterDuffColorFilter result;
        if (tint != null && mode != null) {
            int color = tint.getColorForState(drawable.getState(), 0);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, mode);
            result = filter;
        } else {
            result = null;
        }

        return result;
    }

    public static int getAttrData(Context context, int attr, int defaultValue) {
        TypedValue value = resolveThemeAttribute(context, attr);
        // Returns the resolved value's raw data word, or defaultValue when the theme does not
        // define attr.
        return value != null ? value.data : defaultValue;
    }

    /**
     * Uses the same order as getTintedColorStateList, for a plain TypedArray: the resource id
     * resolved through AppCompatResources wins, and otherwise the array's own value is used.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
        ColorStateList result;
        if (!array.hasValue(index)) {
            result = array.getColorStateList(index);
        } else {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId == 0) {
                result = array.getColorStateList(index);
            } else {
                ColorStateList resolved = AppCompatResources.getColorStateList(context, resourceId);
                if (resolved == null) {
                    result = array.getColorStateList(index);
                } else {
                    result = resolved;
                }
            }
        }

        return result;
    }

    /**
     * Drawable version of getColorStateList with the same order: the AppCompatResources lookup by
     * resource id comes first, then the array's own drawable.
     */
    public static Drawable getDrawable(Context context, TypedArray array, int index) {
        Drawable result;
        if (!array.hasValue(index)) {
            result = array.getDrawable(index);
        } else {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId == 0) {
                result = array.getDrawable(index);
            } else {
                Drawable resolved = AppCompatResources.getDrawable(context, resourceId);
                if (resolved == null) {
                    result = array.getDrawable(index);
                } else {
                    result = resolved;
                }
            }
        }

        return result;
    }

    /**
     * Computes one output dimension; callers get the other by swapping the width and height
     * arguments. With both desired sizes 0 the actual size is kept, FIT_XY takes the desired size
     * as given, and a single 0 side is derived from the other through the aspect ratio.
     */
    public static int calculateScaledSize(int desiredWidth, int desiredHeight, int actualWidth, int actualHeight, ImageView.ScaleType scaleType) {
        if (desiredWidth == 0 && desiredHeight == 0) {
            return actualWidth;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            return desiredWidth == 0 ? actualWidth : desiredWidth;
        } else if (desiredWidth == 0) {
            double scaleHeight = ((double) desiredHeight / (double) actualHeight);
            return (int) ((double) actualWidth * scaleHeight);
        } else if (desiredHeight == 0) {
            return desiredWidth;
        } else {
            // scaleWidth is the height-to-width aspect. CENTER_CROP picks the larger width that
            // covers both desired sides; other scale types pick the width that fits inside them.
            // For desired 1000x1000 and actual 4000x3000, 1000 * 0.75 = 750 is below 1000, so
            // CENTER_CROP returns 1333 while FIT_CENTER returns 1000.
            double scaleWidth = ((double) actualHeight / (double) actualWidth);
            int adjustedWidth;

            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                adjustedWidth = desiredWidth * scaleWidth < desiredHeight ? (int) (desiredHeight / scaleWidth) : desiredWidth;
            } else {
                adjustedWidth = desiredWidth * scaleWidth > desiredHeight ? (int) (desiredHeight / scaleWidth) : desiredWidth;
            }

            return adjustedWidth;
        }
    }

    /**
     * Reads the file line by line with the platform default charset and joins the lines with \n,
     * dropping the final line terminator; an empty file gives an empty string. Checked IO
     * exceptions leave through rethrow unchanged and undeclared.
     */
    public static String readFileAsString(File file) {
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw rethrow(e);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        boolean first = true;

        try {
            while ((line = reader.readLine()) != null) {
                if (first) {
                    stringBuilder.append(line);
                    first = false;
                } else {
                    stringBuilder.append("\n").append(line);
                }
            }
        } catch (IOException e) {
            throw rethrow(e);
        }

        try {
            reader.close();
            is.close();
        } catch (IOException e) {
            throw rethrow(e);
        }

        return stringBuilder.toString();
    }

    public static boolean isWriteMethod(String method) {
        // Exact, case-sensitive match: "post" returns false, and a null method throws
        // NullPointerException.
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    public static boolean isLargeFont(Context context) {
        // Retrieve the resources configuration
        Configuration configuration = context.getResources().getConfiguration();
        float fontScale = configuration.fontScale ;
        // The threshold is inclusive: a font scale of exactly 1.3 counts as large.
        return fontScale >= 1.3f;
    }
    public static boolean isExtraLargeFont(Context context) {
        // Retrieve the resources configuration
        Configuration configuration = context.getResources().getConfiguration();
        float fontScale = configuration.fontScale ;
        // A scale of 2.0 or above counts as extra large, and any such scale also satisfies
        // isLargeFont.
        return fontScale >= 2.0f;
    }

    /**
     * Maps the integers 3, 5, 9, 14, 15 and 16 to fixed modes. Every other value, including the
     * ones listed with the default case, returns defaultMode.
     */
    public static PorterDuff.Mode toPorterDuffMode(int value, PorterDuff.Mode defaultMode) {
        PorterDuff.Mode mode;
        switch (value) {
            case 3:
                mode = PorterDuff.Mode.SRC_OVER;
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                mode = defaultMode;
                break;
            case 5:
                mode = PorterDuff.Mode.SRC_IN;
                break;
            case 9:
                mode = PorterDuff.Mode.SRC_ATOP;
                break;
            case 14:
                mode = PorterDuff.Mode.MULTIPLY;
                break;
            case 15:
                mode = PorterDuff.Mode.SCREEN;
                break;
            case 16:
                mode = PorterDuff.Mode.ADD;
        }

        return mode;
    }

    public static boolean hasRequestBody(String method) {
        // Only the exact strings GET and HEAD count as having no body; lowercase or unknown
        // methods count as having one.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Inserts a placeholder animator at index 0 whose duration equals the longest start delay plus
     * duration, so the set lasts at least that long. The caller's list is modified and must
     * support add. Example: an animator with delay 100 and duration 300 and one with delay 0 and
     * duration 250 give a 400 ms placeholder.
     */
    public static void playTogetherWithDelay(AnimatorSet animatorSet, List<Animator> animators) {
        int size = animators.size();

        // the longest delay plus duration among the animators
        long totalDuration = 0L;
        for (int index = 0; index < size; ++index) {
            Animator animator = animators.get(index);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, startDelay + animator.getDuration());
        }

        Animator placeholder = ValueAnimator.ofInt(new int[]{0, 0});
        placeholder.setDuration(totalDuration);
        animators.add(0, placeholder);
        animatorSet.playTogether(animators);
    }

    /**
     * Returns only the encoded path plus query, without scheme or host; a URL with path /a/b and
     * query x=1 gives /a/b?x=1.
     */
    public static String getFullUrl(HttpUrl request) {
        String url = request.encodedPath();
        String query = request.encodedQuery();

        return query != null
            ? url + "?" + query
            : url;
    }

    public static TypedValue resolveThemeAttribute(Context context, int attributeId) {
        TypedValue tv = new TypedValue();
        // Passing true follows attribute references to the final value; null means the theme does
        // not define the attribute.
        if (context.getTheme().resolveAttribute(attributeId, tv, true)) {
            return tv;
        }
        return null;
    }

    public static boolean getBooleanAttr(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveThemeAttribute(context, attr);
        boolean value = defaultValue;
        // Only a boolean-typed value counts; an attribute of another type falls back to
        // defaultValue even when it resolves.
        if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            value = typedValue.data != 0;
        }
        return value;
    }

    public static int requireThemeAttr(Context context, int attr, String componentName) {
        TypedValue value = resolveThemeAttribute(context, attr);
        // An unresolved attribute throws IllegalArgumentException naming the component and the
        // attribute's resource name.
        if (value == null) {
            Resources resources = context.getResources();
            String attrName = resources.getResourceName(attr);
            Object[] formatArgs = new Object[]{componentName, attrName};
            componentName = String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", formatArgs);
            throw new IllegalArgumentException(componentName);
        } else {
            return value.data;
        }
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the caller-inferred T is erased, so the original exception
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(e), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
