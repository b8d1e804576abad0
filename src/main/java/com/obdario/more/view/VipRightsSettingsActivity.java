package com.obdario.more.view;

/**
 * "My VIP privilege settings" under the name the navigator opens it by: the same screen as
 * {@link SetPrivacyActivity} (the privilege switches on activity_vip_rights_settings).
 */
public class VipRightsSettingsActivity extends SetPrivacyActivity {
}
