package com.belnovex.android.ssts;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FingerNotification {
    private final String logTag = "FingerNotification";
    private static Context context;
    private int iconResId;
    private Bitmap largeIcon;
    private long[] vibratePattern;
    /**
     * The default pattern waits 0 ms, then vibrates 250 ms, pauses 250 ms and vibrates 250 ms.
     */
    private static final long[] defaultVibratePattern = new long[]{0, 250, 250, 250};
    private Uri soundUri;
    private int notificationId;
    private String fontColor;
    private String backgroundColor;
    private int ledColor;
    private int ledOnTime;
    private int ledOffTime;
    private String channelId;
    private String channelName;
    private String channelDescription;
    private Bundle data;
    private long timeout;
    private final String hexColorPattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";

    private int iconColor = 0;
    private boolean colorized;
    private boolean showBadge;
    private int number = 0;
    private boolean customLayout;

    public FingerNotification(Context context) {
        // context is static, so every new instance replaces it for all instances and for
        // deleteChannel.
        FingerNotification.context = context;
        // -1 in the LED fields means "use the system default" when the builder or channel is made,
        // not an actual color or duration.
        ledColor = -1;
        ledOnTime = -1;
        ledOffTime = -1;
        notificationId = 1;
        colorized = true;
        showBadge = true;
        this.customLayout = true;

    }

    private NotificationCompat.Builder buildBaseBuilder(PendingIntent pendingIntent) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered here when no channel with getChannelId() exists yet, for
            // example when createChannel was never called.
            if (context.getSystemService(NotificationManager.class).getNotificationChannel(getChannelId()) == null) {
                registerChannel();
            }
            builder = new NotificationCompat.Builder(context, getChannelId());
            if (getTimeout() != -1L) {
                builder.setTimeoutAfter(getTimeout());
            }
            builder.setColorized(isColorized());
        } else {
            // Before O there are no channels, so priority, vibration, lights and sound are set on
            // each notification here. From O on, these come from the channel and are fixed when
            // registerChannel runs, so later setter calls do not change an existing channel.
            builder = new NotificationCompat.Builder(context, (String) null);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setVibrate(getVibratePattern());
            builder.setLights(getLedColor(), getLedOnTime(), getLedOffTime());
            builder.setSound(getSoundUri());
        }
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(getSmallIconResId());
        if (getIconColor() != 0) {
            builder.setColor(getIconColor());
        }
        // The base builder always uses the decorated custom view style. buildFullBuilder sets that
        // style only when customLayout is true.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setAutoCancel(true);
        return builder;
    }

    private NotificationCompat.Builder buildFullBuilder(PendingIntent pendingIntent) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getSystemService(NotificationManager.class).getNotificationChannel(getChannelId()) == null) {
                registerChannel();
            }
            builder = new NotificationCompat.Builder(context, getChannelId());
            if (getTimeout() != -1L) {
                builder.setTimeoutAfter(getTimeout());
            }
            builder.setColorized(isColorized());
        } else {
            builder = new NotificationCompat.Builder(context, (String) null);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setVibrate(getVibratePattern());
            builder.setLights(getLedColor(), getLedOnTime(), getLedOffTime());
            builder.setSound(getSoundUri());
        }
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(getSmallIconResId());
        builder.setLargeIcon(getLargeIcon());
        builder.setContentTitle(getTitle());
        builder.setContentText(getMessage());
        builder.setNumber(getNumber());
        builder.setShowWhen(true);
        if (getIconColor() != 0) {
            builder.setColor(getIconColor());
        }
        if (isCustomLayout()) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        builder.setAutoCancel(true);
        return builder;
    }

    private boolean hasImage() {
        // A missing key reads as "0". Only the exact value "1", after trimming, means an attached
        // image should be fetched.
        String img = data.getString("data.img", "0");
        img = img.trim();
        return img.equals("1");
    }

    private boolean isColorized() {
        return colorized;
    }

    private boolean isCustomLayout() {
        return customLayout;
    }

    /**
     * Do we have a samsung device
     *
     * @return boolean
     */
    private boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer))
            return "samsung".equalsIgnoreCase(manufacturer);
        return false;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private boolean isShowBadge() {
        return showBadge;
    }

    private RemoteViews createBigPictureViews(Bitmap bitmap) {
        int layout;

        if (isSamsung()) {
            layout = R.layout.finger_notification_material_big_picture_samsung;
        } else {
            layout = R.layout.finger_notification_material_big_picture;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        remoteViews.setTextViewText(R.id.txtContents, getMessage());
        remoteViews.setTextColor(R.id.txtContents, getContentColor());
        remoteViews.setImageViewBitmap(R.id.imgPicture, bitmap);
        return decorateViews(remoteViews);
    }

    private RemoteViews createBigTextViews() {
        int layout;
        if (isSamsung()) {
            layout = R.layout.finger_notification_material_big_text_samsung;
        } else {
            layout = R.layout.finger_notification_material_big_text;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        remoteViews.setTextViewText(R.id.txtBigContents, getMessage());
        remoteViews.setTextColor(R.id.txtBigContents, getContentColor());
        return decorateViews(remoteViews);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private RemoteViews applySmallIconAndBadge(RemoteViews remoteViews) {
        // Notification Small icon
        remoteViews.setImageViewResource(R.id.img_small_icon, getSmallIconResId());
        if (getNumber() > 0) {
            remoteViews.setViewVisibility(R.id.txtNumber, View.VISIBLE);
            // The badge text caps at three digits: 42 shows "42" and 1000 shows "999+". A zero or
            // negative count leaves txtNumber with the visibility its layout defines.
            String number = getNumber() > 999 ? "999+" : "" + getNumber();
            remoteViews.setTextViewText(R.id.txtNumber, number);
        }
        return remoteViews;
    }

    @RequiresApi(21)
    private RemoteViews applyBackgroundAndBadge(RemoteViews remoteViews) {
        remoteViews.setInt(R.id.layout_circle, "setBackgroundResource", R.drawable.notification_icon_view);
        try {
            // Tint the icon circle through the hidden RemoteViews.setDrawableParameters method
            Method setDrawableParameters = Class.forName("android.widget.RemoteViews").getMethod("setDrawableParameters",
                    int.class, boolean.class, int.class, int.class, PorterDuff.Mode.class, int.class);
            setDrawableParameters.invoke(remoteViews, R.id.layout_circle, true, -1, getIconColor(), PorterDuff.Mode.OVERLAY, -1);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // If the hidden method is absent or rejects the call, the circle keeps the untinted
            // background set above, and the notification is still built.
            e.printStackTrace();
        }

        if (hasImage()) {
            if (getNumber() > 0) {
                remoteViews.setViewVisibility(R.id.txtNumber, View.VISIBLE);
                String number = getNumber() > 999 ? "999+" : "" + getNumber();
                remoteViews.setTextViewText(R.id.txtNumber, number);
            }
        }
        return remoteViews;
    }

    // Overwrites the title, date, icons and colors of the given views
    private RemoteViews decorateViews(RemoteViews remoteViews) {
        int apiVersion = Build.VERSION.SDK_INT;

        // customize normal notification text
        remoteViews = applyTitle(remoteViews);

        // setViewOutlinePreferredRadius exists only from API 31. Older versions keep the layout's
        // own outline.
        if (apiVersion >= Build.VERSION_CODES.S) {
            remoteViews.setViewOutlinePreferredRadius(R.id.content_container, 4.0f, TypedValue.COMPLEX_UNIT_DIP);
        }
        /* 이 코드는 라운드 코너를 만듬 */

        remoteViews.setTextViewText(R.id.txtTitle, getTitle());
        remoteViews.setTextViewText(R.id.txtDate, getDateText());
        remoteViews.setTextColor(R.id.txtTitle, getTitleColor());
        remoteViews.setTextColor(R.id.txtDate, getContentColor());
        remoteViews.setImageViewBitmap(R.id.img_large_icon, getLargeIcon());
        remoteViews.setImageViewResource(R.id.img_small_icon, getSmallIconResId());

        // customize normal notification layout
        // 배경색깔 변경
        remoteViews.setInt(R.id.content_container, "setBackgroundColor", getBackgroundColor());

        return remoteViews;
    }

    private RemoteViews applyTitle(RemoteViews remoteViews) {
        remoteViews.setTextViewText(R.id.txtTitle, getTitle());
        remoteViews.setTextColor(R.id.txtTitle, getAccentColor());
        return remoteViews;
    }

    private RemoteViews createBaseViews() {
        int apiVersion = Build.VERSION.SDK_INT;

        int layout;
        if (isSamsung()) {
            layout = R.layout.finger_notification_material_base_samsung;
        } else {
            layout = R.layout.finger_notification_material_base;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);

        remoteViews.setImageViewResource(R.id.img_small_icon, getSmallIconResId());
        remoteViews.setImageViewBitmap(R.id.img_large_icon, getLargeIcon());
        remoteViews.setTextViewText(R.id.txtTitle, getTitle());
        remoteViews.setTextViewText(R.id.txtContents, getMessage());
        remoteViews.setTextViewText(R.id.txtDate, getDateText());
        if (getNumber() > 0) {
            remoteViews.setViewVisibility(R.id.txtNumber, View.VISIBLE);
            String number = getNumber() > 999 ? "999+" : "" + getNumber();
            remoteViews.setTextViewText(R.id.txtNumber, number);
        }

        //색깔 세분화
        remoteViews.setTextColor(R.id.txtTitle, getTitleColor());
        remoteViews.setTextColor(R.id.txtContents, getContentColor());
        remoteViews.setTextColor(R.id.txtDate, getContentColor());
        remoteViews.setTextColor(R.id.txtNumber, getContentColor());

        if (apiVersion >= Build.VERSION_CODES.S) {
            remoteViews.setViewOutlinePreferredRadius(R.id.content_container, 4.0f, TypedValue.COMPLEX_UNIT_DIP);
        }
        /* 이 코드는 라운드 코너를 만듬 */

        remoteViews.setInt(R.id.content_container, "setBackgroundColor", getBackgroundColor());
        remoteViews.setInt(R.id.img_small_icon, "setColorFilter", getIconColor());


        // 위에거 덮어 쓰는거임
        if (apiVersion >= Build.VERSION_CODES.S) {
            // From S on, the date and the header dot use the title color, replacing the content
            // color given to txtDate above.
            remoteViews.setTextColor(R.id.txtDate, getTitleColor());
            remoteViews.setInt(R.id.imgv_header_dot, "setColorFilter", getTitleColor());
        }

        return remoteViews;
    }

    private String buildImageUrl() {

        String imgUrl = data.getString("data.imgUrl");
        String result = null;
        try {
            if (TextUtils.isEmpty(imgUrl)) {
                return null;
            }
            // Swap the file name in the URL path for the one given in the "title" query parameter
            Uri uri = Uri.parse(imgUrl);
            // Uri.parse throws on a missing "title" value, which the catch below turns into a null
            // result. hasValidImageUrl is checked before this is called.
            String fileName = Uri.parse(uri.getQueryParameter("title"))
                    .getLastPathSegment();

            int index = 0;
            String[] urlArray = imgUrl.split("\\?");
            String check = null;

            for (String str : urlArray) {
                if (index == 0) {
                    check = Uri.parse(str).getLastPathSegment();
                    imgUrl = str;
                }
                index++;
            }
            // Only the part before the first '?' is kept, and its last path segment is swapped for
            // the last segment of the "title" parameter. For example,
            // "/img/a.png?title=docs/b.jpg" gives "/img/b.jpg". replace swaps every occurrence of
            // that segment, and any exception makes the result null.
            result = imgUrl.replace(check, fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only when data.imgUrl is non-empty and carries a non-empty "title" query parameter.
     */
    private boolean hasValidImageUrl() {
        String imageUrl = data.getString("data.imgUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        } else {
            String fileName = Uri.parse(imageUrl).getQueryParameter("title");
            return !TextUtils.isEmpty(fileName);
        }
    }

    private void showTextNotification(PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = buildFullBuilder(pendingIntent);
        if (hasImage()) {
            BelnoVexManager.getInstance(context).getAttachedImageURL(data.getString("data.imgUrl"), new NetworkUtility.NetworkBitmapListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onComplete(String messageId, String url, Bitmap bitmap) {
                    showBigPictureNotification(builder, bitmap);
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onError(String messageId, String url) {
                    showBigTextNotification(builder);
                }
            });
        } else {
            showBigTextNotification(builder);
        }
    }

    private void showImageNotification(PendingIntent pendingIntent, Bitmap icon) {
        int layout;

        // The Samsung image layout is chosen only from API 31 on, while the other layouts use the
        // Samsung variant at every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isSamsung()) {
            layout = R.layout.finger_notification_image_samsung;
        } else {
            layout = R.layout.finger_notification_image;
        }

        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), layout);
        bigRemoteViews.setImageViewBitmap(R.id.imgPicture, icon);

        final NotificationCompat.Builder builder = buildBaseBuilder(pendingIntent);
        if (hasImage()) {
            BelnoVexManager.getInstance(context).getAttachedImageURL(data.getString("data.imgUrl"), new NetworkUtility.NetworkBitmapListener() {
                @Override
                public void onComplete(String messageId, String url, Bitmap bitmap) {
                    // The bitmap from the title-derived URL already fills imgPicture in
                    // bigRemoteViews. This callback adds the data.imgUrl picture on top of
                    // it.
                    if (isCustomLayout()) {
                        showCustomImageNotification(builder, bigRemoteViews, bitmap);
                    } else {
                        builder.setContent(bigRemoteViews);
                        builder.setCustomHeadsUpContentView(bigRemoteViews);
                        showBigPictureNotification(builder, bitmap);
                    }
                }

                @Override
                public void onError(String messageId, String url) {
                    showRemoteViewsNotification(builder, bigRemoteViews);
                }
            });
        } else {
            showRemoteViewsNotification(builder, bigRemoteViews);
        }
    }

    private void showCustomLayoutNotification(PendingIntent pendingIntent) {
        final NotificationCompat.Builder builder = buildBaseBuilder(pendingIntent);
        final RemoteViews remoteViews = createBaseViews();
        if (hasImage()) {
            BelnoVexManager.getInstance(context).getAttachedImageURL(data.getString("data.imgUrl"), new NetworkUtility.NetworkBitmapListener() {
                @Override
                public void onComplete(String messageId, String url, Bitmap bitmap) {
                    showCustomImageNotification(builder, remoteViews, bitmap);
                }

                @Override
                public void onError(String messageId, String url) {
                    showRemoteViewsNotification(builder, remoteViews);
                }
            });
        } else {
            showRemoteViewsNotification(builder, remoteViews);
        }
    }

    private void showRemoteViewsNotification(NotificationCompat.Builder builder,
                                             RemoteViews remoteViews) {
        RemoteViews bigRemoteViews = createBigTextViews();
        // A null remoteViews falls back to the platform big text style, and the big text views
        // built above go unused.
        if (remoteViews == null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(getTitle());
            bigTextStyle.bigText(getMessage());
            builder.setContentText(getMessage());
            builder.setStyle(bigTextStyle);
        } else {
            builder.setCustomHeadsUpContentView(remoteViews);
            builder.setCustomContentView(remoteViews);
            builder.setCustomBigContentView(bigRemoteViews);
        }
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private void showCustomImageNotification(NotificationCompat.Builder builder,
                                             RemoteViews remoteViews,
                                             Bitmap bitmap) {
        if (remoteViews == null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(getTitle());
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.setSummaryText(getMessage());
            builder.setStyle(bigPictureStyle);
        } else {
            // With a usable title-derived URL, the large icon slot keeps what was set earlier.
            // Otherwise the downloaded bitmap takes that slot in the collapsed view as well.
            if (!hasValidImageUrl()) {
                remoteViews.setImageViewBitmap(R.id.img_large_icon, bitmap);
            }

            RemoteViews bigRemoteViews = createBigPictureViews(bitmap);
            builder.setCustomHeadsUpContentView(remoteViews);
            builder.setCustomContentView(remoteViews);
            builder.setCustomBigContentView(bigRemoteViews);
        }
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private void showBigTextNotification(NotificationCompat.Builder builder) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(getTitle());
        bigTextStyle.bigText(getMessage());

        builder.setContentText(getMessage());
        builder.setStyle(bigTextStyle);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private void showBigPictureNotification(NotificationCompat.Builder builder, Bitmap bitmap) {
        builder.setLargeIcon(bitmap);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // The downloaded bitmap is the large icon in the collapsed state only. Clearing it for the
        // expanded state keeps the picture from showing twice.
        bigPictureStyle.bigLargeIcon((Bitmap) null);
        bigPictureStyle.setBigContentTitle(getTitle());
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setSummaryText(getMessage());
        builder.setStyle(bigPictureStyle);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private boolean isValidHexColor(String color) {
        Pattern pattern = Pattern.compile(hexColorPattern);
        Matcher matcher = pattern.matcher(color);
        return matcher.matches();
    }

    private void loadColors() {
        String fontColor = data.getString("data.fontcolor");
        String bgColor = data.getString("data.bgcolor");

        int resourceColor = context.getResources().getColor(R.color.notification_bg_color);
        // The resource color is stored as eight hex digits, for example 0xFFFFFFFF becomes
        // "#ffffffff", so getBackgroundColor can parse it back. A bgcolor from data replaces it
        // only when it matches hexColorPattern. Three digits are widened to six ("#fa0" becomes
        // "#ffaa00"), since Color.parseColor takes only six or eight.
        this.backgroundColor = String.format("#%08x", resourceColor);

        // The plain text style is used only when both color keys are absent. An empty or invalid
        // value still counts as present and keeps the custom layout.
        if ((fontColor == null) && (bgColor == null)) {
            this.customLayout = false;
        }

        if ((fontColor != null) && (fontColor.trim().length() > 0)) {
            if (isValidHexColor(fontColor)) {
                this.fontColor = fontColor.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
            }
        }

        if ((bgColor != null) && (bgColor.trim().length() > 0)) {
            if (isValidHexColor(bgColor)) {
                this.backgroundColor = bgColor.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void registerChannel() {
        int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
        NotificationChannel notificationChannel = new NotificationChannel(getChannelId(), getChannelName(), importance);
        notificationChannel.setDescription(getChannelDescription());
        notificationChannel.setShowBadge(isShowBadge());
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(getLedColor());
        notificationChannel.setVibrationPattern(getVibratePattern());
        notificationChannel.setSound(getSoundUri(), null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Creating a channel whose id already exists only updates its name and description.
        // Importance, sound, vibration and lights keep their first values.
        context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void deleteChannel(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
        mNotificationManager.deleteNotificationChannel(channelId);
    }

    public void setSound(Uri soundUri) {
        this.soundUri = soundUri;
    }

    public void setVibrate(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
    }

    public void setIcon(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public void setColor(@ColorInt int iconColor) {
        this.iconColor = iconColor;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setLights(int color, int onTime, int offTime) {
        ledColor = color;
        ledOnTime = onTime;
        ledOffTime = offTime;
    }

    public void setNotificationIdentifier(int notificationId) {
        this.notificationId = notificationId;
    }

    @RequiresApi(26)
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @RequiresApi(26)
    public void setColorized(boolean colorized) {
        this.colorized = colorized;
    }

    @RequiresApi(26)
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @RequiresApi(26)
    public void createChannel(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
        // The id and name are stored even below O, but getChannelId and getChannelName return null
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        registerChannel();
    }

    /**
     * Unlike the two-argument form, this one also sets the description. The two-argument form
     * keeps whatever description an earlier call stored.
     */
    public void createChannel(String channelId,
                              String channelName,
                              String channelDescription) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelDescription = channelDescription;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        registerChannel();
    }

    /**
     * Dispatch order: loadColors decides customLayout, and a usable "title" in data.imgUrl
     * triggers a first download whose bitmap feeds showImageNotification. When data.img is "1", a
     * second download of data.imgUrl follows. Every path ends in one notify under notificationId,
     * so it replaces any notification already posted with that id.
     */
    public void showNotification(@NonNull Bundle data,
                                 @NonNull PendingIntent pendingIntent) {
        // @NonNull is not enforced at run time, so a null Bundle is still logged and dropped here.
        if (data == null) {
            Log.e(logTag, "Bundle Data가 null 입니다.");
            return;
        }

        // loadColors has to run before any view or builder work, because the color getters and
        // isCustomLayout read the fields it sets.
        this.data = data;
        loadColors();
        if (isCustomLayout()) {
            if (!hasValidImageUrl()) {
                showCustomLayoutNotification(pendingIntent);
            } else {
                BelnoVexManager.getInstance(context).getAttachedImageURL(buildImageUrl(), new NetworkUtility.NetworkBitmapListener() {
                    @Override
                    public void onComplete(String messageId, String url, Bitmap bitmap) {
                        showImageNotification(pendingIntent, bitmap);
                    }

                    @Override
                    public void onError(String messageId, String url) {
                        showCustomLayoutNotification(pendingIntent);
                    }
                });
            }
        } else {
            if (!hasValidImageUrl()) {
                showTextNotification(pendingIntent);
            } else {
                BelnoVexManager.getInstance(context).getAttachedImageURL(buildImageUrl(), new NetworkUtility.NetworkBitmapListener() {
                    @Override
                    public void onComplete(String messageId, String url, Bitmap bitmap) {
                        showImageNotification(pendingIntent, bitmap);
                    }

                    @Override
                    public void onError(String messageId, String url) {
                        showTextNotification(pendingIntent);
                    }
                });
            }
        }
    }

    private int getSmallIconResId() {
        // 0 means no icon was set, so the application icon is used.
        return iconResId == 0 ? context.getApplicationInfo().icon : iconResId;
    }

    private int getIconColor() {
        int iconColor = this.iconColor;
        if (iconColor == 0) {
            Resources r = Resources.getSystem();
            int id = r.getIdentifier("notification_template_icon_bg", "drawable", "android");
            iconColor = Color.parseColor(context.getString(id));

        }
        return iconColor;
    }

    @RequiresApi(24)
    private int getAccentColor() {
        int iconColor = this.iconColor;
        if (iconColor == 0) {
            Resources r = Resources.getSystem();
            int id = r.getIdentifier("notification_template_icon_bg", "drawable", "android");
            iconColor = Color.parseColor(context.getString(id));

        }
        // A font color from data overrides the icon color for the title accent.
        if (fontColor != null && fontColor.trim().length() != 0) {
            iconColor = Color.parseColor(fontColor);
        }
        return iconColor;
    }

    private int getContentColor() {
        if (fontColor == null || fontColor.trim().length() == 0) {
            // The resource color is formatted as eight hex digits and parsed back, so 0xFF333333
            // becomes "#ff333333" and then returns the same int.
            return Color.parseColor(String.format("#%08x", context.getResources().getColor(R.color.notification_content_color)));
        }
        return Color.parseColor(fontColor);
    }

    private int getTitleColor() {
        if (fontColor == null || fontColor.trim().length() == 0) {
            return Color.parseColor(String.format("#%08x", context.getResources().getColor(R.color.notification_title_color)));
        }
        return Color.parseColor(fontColor);
    }

    private int getBackgroundColor() {
        return Color.parseColor(backgroundColor);

    }

    private long[] getVibratePattern() {
        if (vibratePattern == null) {
            Resources r = Resources.getSystem();
            int[] tmpPattersn = null;
            try {
                tmpPattersn = context.getResources().getIntArray(r.getIdentifier("config_defaultNotificationVibePattern", "array", "android"));
                if (tmpPattersn == null) {
                    return defaultVibratePattern;
                } else {
                    // At most 17 entries are copied, so a 20-entry system pattern keeps its first
                    // 17. The result is cached in vibratePattern, while the fallback to
                    // defaultVibratePattern is not cached, so the lookup is tried again next time.
                    int length = tmpPattersn.length > 17 ? 17 : tmpPattersn.length;
                    long[] tempPatternLong = new long[length];
                    for (int x = 0; x < length; x++) {
                        tempPatternLong[x] = tmpPattersn[x];
                    }
                    vibratePattern = tempPatternLong;
                }
            } catch (Resources.NotFoundException ex) {
                return defaultVibratePattern;
            }

        }
        return vibratePattern;
    }

    private Bitmap getLargeIcon() {
        return largeIcon;
    }

    private String getTitle() {
        // A missing, empty or whitespace-only title falls back to the application label.
        String title = data.getString("data.title", "").trim();
        if (title.equals("")) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return title;
    }

    private String getMessage() {
        String msg = data.getString("data.message", "");
        // Only flagged messages are URL-decoded, which also turns '+' into a space. A malformed
        // percent escape throws IllegalArgumentException, and the message is then used as
        // received.
        if (BelnoVexManager.isMessageEncoded(data)) {
            try {
                msg = URLDecoder.decode(msg, "UTF-8");
            } catch (UnsupportedEncodingException ignore) {
            } catch (IllegalArgumentException ignore) {

            }
        }
        SPUtility.getInstance(context);
        return SPUtility.unescapeTags(msg);
    }

    private String getDateText() {
        SPUtility.getInstance(context);
        return SPUtility.convertDate("yyyy-MM-dd HH:mm:ss", "a h:mm", data.getString("data.time"));
    }

    private long getTimeout() {
        return timeout;
    }

    private int getNumber() {
        return number;
    }

    private int getLedColor() {
        // -1 marks the value as unset and selects the system default. Because Color.WHITE is also
        // -1, passing white to setLights gives the default LED color instead.
        if (ledColor == -1) {
            Resources r = Resources.getSystem();
            int id = r.getIdentifier("config_defaultNotificationColor", "color", "android");
            return Color.parseColor(context.getString(id));

        }
        return ledColor;
    }

    private int getLedOnTime() {
        if (ledOnTime == -1) {
            Resources r = Resources.getSystem();
            int id = r.getIdentifier("config_defaultNotificationLedOn", "integer", "android");
            return context.getResources().getInteger(id);

        }
        return ledOnTime;
    }

    private int getLedOffTime() {
        if (ledOffTime == -1) {
            Resources r = Resources.getSystem();
            int id = r.getIdentifier("config_defaultNotificationLedOff", "integer", "android");
            return context.getResources().getInteger(id);

        }
        return ledOffTime;
    }

    private Uri getSoundUri() {
        if (soundUri == null) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return soundUri;
    }

    @RequiresApi(26)
    private String getChannelId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        // An empty or unset id falls back to "channel_01". The same fallback applies in
        // registerChannel, so both refer to one channel.
        if (TextUtils.isEmpty(channelId)) {
            return "channel_01";
        }
        return channelId;
    }

    @RequiresApi(26)
    private String getChannelName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        if (TextUtils.isEmpty(channelName)) {
            return "알림";
        }
        return channelName;
    }

    @RequiresApi(26)
    private String getChannelDescription() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        if (TextUtils.isEmpty(channelDescription)) {
            return null;
        }
        return channelDescription;
    }
}
