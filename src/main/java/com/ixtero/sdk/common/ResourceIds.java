package com.ixtero.sdk.common;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Resource ids looked up by name at run time, so the SDK works inside any host package: each holder's int fields
 * are set from the resource of the field's name in the first registered package that has it (0 if none has).
 * File resources (layouts, drawables, anims) have lower-case names: a field that no resource has under its own
 * name takes the one of its lower_snake form (containerLayout -> container_layout, CONTENT_DIALOG -> content_dialog);
 * where another field has that lower_snake name, its plain lower-case form comes first (fragmentLogin ->
 * fragmentlogin beside fragment_login).
 */
public class ResourceIds {
    /**
     * Lookup order is registration order, so the package registered first wins.
     * CopyOnWriteArrayList lets find iterate while another thread adds a package.
     */
    private static final List<String> PACKAGES = new CopyOnWriteArrayList<>();
    /**
     * Set by init only. addPackage before any init leaves it null, and find then throws
     * NullPointerException.
     */
    private static Resources sResources;

    /**
     * A later init with another context replaces the Resources used for all lookups.
     */
    public static void init(Context context) {
        sResources = context.getResources();
        addPackage(context.getPackageName());
    }

    public static void addPackage(String packageName) {
        if (!PACKAGES.contains(packageName)) {
            PACKAGES.add(packageName);
        }
        // Runs even when the package was already listed. Fields that already hold an id are kept,
        // so a package added later fills only the ones still 0 and never overrides an earlier
        // find.
        resolve(id.class, "id");
        resolve(IdRes.class, "id");
        resolve(layout.class, "layout");
        resolve(LayoutRes.class, "layout");
        resolve(string.class, "string");
        resolve(StringRes.class, "string");
        resolve(StringResIds.class, "string");
        resolve(color.class, "color");
        resolve(ColorRes.class, "color");
        resolve(drawable.class, "drawable");
        resolve(DrawableRes.class, "drawable");
        resolve(StyleRes.class, "style");
        // StyleIds holds attributes, so it is looked up as attr, not style.
        resolve(StyleIds.class, "attr");
        resolve(AnimIds.class, "anim");
        resolveStyleable();
    }

    private static void resolve(Class<?> holder, String type) {
        // getFields gives public fields only, inherited ones included. Anything that is not a
        // static int is skipped.
        for (Field field : holder.getFields()) {
            if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Non-zero means the field was resolved on an earlier pass; keeping it makes
                // repeated addPackage calls stable.
                if (field.getInt(null) != 0) {
                    continue;
                }
                // Inserts _ where a lower-case letter or digit meets a capital, then lower-cases.
                // For example, tvMaskedIdCard -> tv_masked_id_card and X1 -> x1, while j_2 stays
                // j_2.
                String snake = field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
                // The exact name is tried first. Value resources such as strings may carry
                // capitals (E); file resources may not.
                int value = find(field.getName(), type);
                // accountText beside account_text tries accountText, accounttext, then
                // account_text, so the two fields can point at different resources. When
                // accounttext does not exist, both end on account_text. For N0 beside n0, both
                // forms are n0.
                if (value == 0 && !snake.equals(field.getName()) && hasField(holder, snake)) {
                    value = find(field.getName().toLowerCase(), type);
                }
                if (value == 0) {
                    value = find(snake, type);
                }
                // A 0 is written too, marking the field for retry on the next addPackage.
                field.setInt(null, value);
            } catch (IllegalAccessException e) {
                // setInt fails only for a field it cannot write, such as a final one, so holder
                // fields must stay public, static and non-final.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Only public fields count, the same set getFields walks.
     */
    private static boolean hasField(Class<?> holder, String name) {
        try {
            holder.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * Returns 0 when no registered package has the name, as getIdentifier does for a miss.
     */
    private static int find(String name, String type) {
        for (String packageName : PACKAGES) {
            int value = sResources.getIdentifier(name, type, packageName);
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    /** Styleable arrays are no resources: they are read from the first registered package's R class that has them. */
    private static void resolveStyleable() {
        // Keeps looping after a find, but the null check leaves the first package's array in
        // place. The array and its index are taken together.
        for (String packageName : PACKAGES) {
            try {
                // The class is found by the package name plus R$styleable. A package without such
                // a class is skipped by the catch.
                Class<?> styleable = Class.forName(packageName + ".R$styleable");
                if (StyleableIds.AutoFitLayout == null) {
                    StyleableIds.AutoFitLayout = (int[]) styleable.getField("AutoFitLayout").get(null);
                    StyleableIds.AutoFitLayout_scale = styleable.getField("AutoFitLayout_scale").getInt(null);
                }
            } catch (ReflectiveOperationException ignored) {
                // not in this package
            }
        }
    }

    /**
     * Resolved as id. A field's name is its resource name, so renaming a field changes what it
     * finds.
     */
    public static class id {
        public static int account_input, amountView, avatar_image, back_button, bind_content, code_input,
                code_input_container, confirm_password_input, containerView, copy_button, empty_text, first_card,
                iconView, labelView, launch_content, nameView, password_input, primaryView, quaternaryView,
                recycler_view, refresh_layout, role_name_text, second_card, secondaryView, send_code_button,
                server_text, statusView, submit_button, tertiaryView, tip_button, title_bar, title_text, user_id_text;
    }

    /**
     * Upper-case names fall back to their lower-case form: QR_CODE finds qr_code when no id named
     * QR_CODE exists.
     */
    public static class IdRes {
        public static int aboutText, account_anchor, account_text, accountEdit, accountInput, accountLabel, accountName,
                accountNameText, accountPanel, accountText, actionButton, actionImage, activityCloseImage,
                activityImage, ADD_HINT, addButton, adminText, agree_check_box, agreeButton, agreeCheckBox,
                agreement_text, agreementButton, agreeText, amount_container, amount_hint_text, amount_list, amountText,
                authContent, avatarImage, avatarView, backButton, badgeOne, badgeTwo, balance_text, bannerLayout,
                bannerView, bind_coin_text, bindRoleButton, bottom_panel, btn_action, btn_authorize, btn_back,
                btn_register, btn_submit, btnBack, btnSubmit, BUTTON_CONTAINER, cancelButton, captchaView,
                cardBackground, cb_agree, cb_agreement, CLOSE_BUTTON, closeButton, closeImage, codeInput, coinCountView,
                coinText, CONFIRM_BUTTON, confirm_button, confirmButton, content_layout, contentLayout, contentText,
                copyButton, countdownText, couponText, d1, descriptionText, detailLayout, dialogContainer, dialogRoot,
                disagreeButton, discountRow, discountText, editButton, emptyLayout, emptyText, emptyView, entryAction,
                entryButton, entryTip, entryTitle, et_account, et_code, et_option_input, et_password,
                et_password_confirm, et_password_repeat, et_phone, etIdCard, etName, extraDiscountText, f,
                feature_container, firstPanel, firstStatusIcon, firstTab, floatToggleText, fragmentContainer,
                getCodeButton, giftText, gridList, h, headerSubtitle, headerTitle, helpIcon, helpText, hiddenIcon,
                hint_text, info_card, info_layout, infoButton, infoLayout, inputBackground, inputContainer, inputEdit,
                introButton, itemContainer, iv_avatar, iv_badge, iv_brand_logo, iv_clear_account, iv_clear_password,
                iv_copy_info, iv_dropdown, iv_icon, iv_logo, iv_password_toggle, iv_protocol, iv_qr_code, iv_settings,
                iv_switch_account, iv_tab_check, iv_tab_icon, j_2, k, l, layout_account, layout_code, layout_container,
                layout_loading, leftLayout, levelText, linkButton, ll_avatar, ll_user_name, loading_container,
                loading_view, loadingView, login_panel, login_tab_account, login_tab_quick, login_tab_sms,
                login_tab_yunyou, loginButton, loginPanel, m, m0, mainImage, menuContainer, messageContent,
                mine_entry_view, mineEntryIcon, mineEntryLabel, N0, n0, nameText, orderLayout, panelContainer,
                pay_method_list, pay_way_hint_text, payButton, payList, payTypeText, phoneInput, priceBox, priceText,
                privacyContent, productNameText, progress_bar, q0, QR_CODE, r0, rateRow, rateText, receivedButton,
                recordButton, recyclerView, refreshLayout, remainText, roleBindContent, roleDetailView, roleInfoText,
                roleInfoView, roleNameText, roleNameView, roleSpinner, ROOT_VIEW, rv_accounts, rv_features, s, S0,
                SCAN_HINT, scroll_view, secondPanel, secondStatusIcon, secondTab, serverIdText, serverNameText,
                serverSpinner, statusText, submit_button, submitButton, switchAccountText, switchButton, tab_available,
                tab_divider, tab_expired, tab_history, tabActivity, tabBonus, tabHome, tabMine, tabMineContainer,
                tagsLayout, thirdPanel, thirdStatusIcon, thirdTab, timeText, tipText, TITLE_VIEW, titleText,
                todayCheckBox, toolbarLayout, tv_account, tv_agreement, tv_content, tv_empty, tv_empty_tip,
                tv_forget_password, tv_forgot_password, tv_login, tv_name, tv_nickname, tv_option, tv_rebate_content,
                tv_rebate_title, tv_record_amount, tv_record_time, tv_record_title, tv_red_point, tv_register,
                tv_role_level, tv_send_code, tv_server_id, tv_submit, tv_tab_bind, tv_tab_label, tv_tab_record, tv_time,
                tv_title, tv_user_name, tvMaskedIdCard, tvMaskedName, unverifiedLayout, usernameInput, usernameText, V0,
                v1, verifiedLayout, vipIconOne, vipLayout, voucherText, W0, WEB_VIEW, web_view, wechatBindLayout,
                withdrawButton, x, X1, y;
    }

    /**
     * All names are already lower_snake, so only the exact lookup runs.
     */
    public static class layout {
        public static int fragment_bind_account, fragment_launch, layout_empty, layout_role_card, list_layout,
                selectable_item, task_item, user_item, withdraw_record_item;
    }

    /**
     * Layout files have lower-case names, so camelCase fields land on the snake form. For example,
     * floatTabLandscapeLayout -> float_tab_landscape_layout, QR_CODE_DIALOG -> qr_code_dialog and
     * H -> h. emptyView sits beside empty_view and tries emptyview first.
     */
    public static class LayoutRes {
        public static int accountBind, activityCardDialog, bindAccountFragment, bindPhone, coinConsumeItem,
                confirmDialog, containerLayout, CONTENT_DIALOG, countdownDialog, empty_view, emptyView, entryCard,
                floatTabLandscapeLayout, floatTabPortraitLayout, fragment_account_login, fragment_agreement,
                fragment_authorize, fragment_coupon_tab, fragment_forget_password, fragment_login, fragment_mine,
                fragment_pay_qr, fragment_phone_bind, fragment_recharge, fragment_red_bind, fragment_register,
                fragment_set_password, fragment_web, fragmentAccountMenu, fragmentContactService, fragmentLogin,
                fragmentPayment, fragmentPayResult, fragmentPrivacy, gameNoticeItem, giftItem, H, I, inputDialog,
                item_edit_option, item_feature, item_game_rebate, item_kugou_member, item_kugou_member_claimed,
                item_red_claim_record, item_tab, layout_empty, layout_loading, list_hint_item, login_container,
                messageDialog, mineEntryItem, payLayout, popup_account_list, QR_CODE_DIALOG, r0, randomActivityDialog,
                realNameAuthLayout, realNameStatusLayout, roleBindDialog, roleCenter, serviceDialog, spinnerItem,
                subAccountFragment, subAccountList, threeImageDialog, tipDialog, titleBar, userCenter, view_empty,
                voucherHeader, voucherItem, webLinkDialog, withdraw_record_empty, x;
    }

    public static class string {
        public static int account_empty, account_invalid, bind_account_title, bind_loading, bind_progress, bind_success,
                claim_record_title, code_empty, code_not_requested, confirm_password_invalid, copy_success,
                password_invalid, send_code;
    }

    /**
     * Holds pairs that differ only in case, such as E and e. E takes a string named E if there is
     * one, else the same one as e.
     */
    public static class StringRes {
        public static int a0, account_empty, account_format_error, account_invalid, accountBindTitle, accountMenuTitle,
                agreement_title, authorize_login_failed, bindPhoneTitle, bindRole, bindSuccess, c0, code_empty,
                codeCopied, codeEmpty, contactServiceTitle, copy_success, copySuccess, coupon_list_title, E, e,
                empty_phone_tip, errorCodeLabel, F, floatHiddenLabel, floatVisibleLabel, G, getCode, giftCodeCopied, i,
                idCardEmptyTip, invalidPhoneNumber, j_2, k, kugouMemberTitle, L, l, loading, loadingMessage, logging_in,
                login_cancel, login_cancelled, loginCancelled, M, m, myGiftTitle, nameEmptyTip, password_format_error,
                password_invalid, passwordInvalid, pay_cancel_tip, payError, payFailed, payFailedSuffix, payingTip,
                paymentTitle, payParamsError, payStatusTip, paySuccess, payTitle, phone_empty, phone_invalid,
                phoneEmpty, Q, q, r, realNameTitle, reasonLabel, recharge_record, recharge_title, red_bind_title,
                red_record_title, register_password_error, register_title, registering, S, s, screenshotSaved,
                screenshotSavedToPath, send_code, sending_code, set_password_title, setting_password,
                subAccountNameHint, subAccountTitle, submitting, title_account_login, title_password,
                title_set_password, tradeStatusCancel, tradeStatusFailed, tradeStatusLabel, tradeStatusUnknown,
                unbindRole, w, withdraw_record_title, y, Z;
    }

    public static class StringResIds {
        public static int copySuccess, noPayUrl, title;
    }

    public static class color {
        public static int avatar_background, button_background, card_background, cardBackground, disabledColor, divider,
                empty_text, input_background, retryColor, userItemBackground;
    }

    /**
     * BUTTON_CONTAINER_BG falls back to button_container_bg. cardBackground sits beside
     * card_background and tries cardbackground before it.
     */
    public static class ColorRes {
        public static int accent, accentBackground, agreeBackground, agreementButtonBackground, avatar_load_failed,
                avatar_placeholder, avatarPlaceholder, badge_background, bindButton, button_background, button_bg,
                BUTTON_CONTAINER_BG, buttonBackground, c, cancelButtonBackground, card_background, cardBackground,
                CONFIRM_BG, confirmButton, confirmButtonBackground, dialogBackground, disabled, disagreeBackground,
                divider, divider_color, dividerColor, edit_bg, empty_text, emptyTextColor, entryBackground,
                floatTabTextNormal, floatTabTextSelected, highlight_text, highlightPanelBackground, hint_text,
                hint_text_color, hintText, input_background, inputBackground, item_background, k, label_text,
                listBackground, loginButtonBackground, logo_placeholder, menuItemBackground, option_normal, p, panel_bg,
                panelBackground, payButtonBackground, placeholder, priceBoxBackground, primary, promoTitleText, q,
                ROOT_BG, scroll_background, secondaryButton, submit_bg, submitBackground, t, tagText, text_custom,
                text_normal, tipText, v, watermarkText, web_background;
    }

    public static class drawable {
        public static int default_avatar, selected_background, unselected_background;
    }

    /**
     * Drawables are files, so camelCase names resolve by their snake form, e.g. iconEyeClosed ->
     * icon_eye_closed.
     */
    public static class DrawableRes {
        public static int alipayIcon, bindCoinIcon, floatTabActivityNormal, floatTabActivitySelected,
                floatTabBonusNormal, floatTabBonusSelected, floatTabMineNormal, floatTabMineSelected, floatTabRedNormal,
                floatTabRedSelected, ic_alipay, ic_customer_service, ic_open_app, ic_password_hidden,
                ic_password_visible, ic_sub_account, ic_tab_checked, ic_tab_unchecked, ic_wallet, ic_wechat_pay,
                iconBadgeOff, iconBadgeOn, iconEyeClosed, iconEyeOpen, iconVipOff, iconVipOn, idCardBound,
                idCardUnbound, infoIcon, phoneBound, phoneUnbound, platformCoinIcon, promoIcon, wechatIcon, wxBound,
                wxUnbound;
    }

    /**
     * DIALOG tries DIALOG, then dialog.
     */
    public static class StyleRes {
        public static int commonDialog, DIALOG, dialogTheme, sdkDialog;
    }

    public static class StyleIds {
        public static int tabCountStyle, tabIndicatorStyle;
    }

    public static class AnimIds {
        public static int loading;
    }

    /**
     * Not walked by resolve; set only by resolveStyleable. AutoFitLayout stays null and
     * AutoFitLayout_scale stays 0 until a package's R class has both.
     */
    public static class StyleableIds {
        public static int[] AutoFitLayout;
        public static int AutoFitLayout_scale;
    }
}
