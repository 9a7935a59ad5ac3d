/*
 * Fills text and image slots of an SVGA animation for a two-team PK energy screen, addressing each
 * slot by a fixed key string. Each team has one PkTeamEnergyInfo for its name, total energy and
 * five breakdown counts, and three UserEnergyInfo slots for member name, value and avatar. The
 * caller passes the loader and font sizes on every call, and the helper keeps no state beyond
 * these key tables. Writing a user slot's content and changing its visibility are separate calls.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.graphics.Color
import android.text.Layout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaImage
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText

/**
 * Each instance holds four fixed key tables, two team records and two three-slot user lists, built
 * once when the helper is constructed.
 */
class TeamEnergyHelper {

    /**
     * The myTeam flag only decides how the name and total energy are aligned. The seven keys are
     * vars, so a caller can point a record at other animation slots.
     */
    class PkTeamEnergyInfo(
        var myTeam: Boolean,
        var nameKey: String,
        var energyKey: String,
        var signKey: String,
        var playbackKey: String,
        var inviteKey: String,
        var contractKey: String,
        var attendKey: String
    ) {

        /**
         * Uses fontSizeSmall for the name, fontSizeMax for the total and fontSize for the five
         * counts. The counts are drawn through string templates, so 1200 shows as "1200" and a
         * negative value keeps its minus sign.
         */
        fun show(
            name: String, energy: Int, sign: Int, playback: Int, invite: Int, contract: Int, attend: Int,
            fontSizeSmall: Float, fontSizeMax: Float, fontSize: Float, svgaloader: SvgaLoader
        ) {
            // The text colour is parsed again on every call, and all seven texts share it.
            val color: Int = Color.parseColor("#FFFFFF")
            // Name and total use 200-wide boxes. Their alignment is mirrored between teams:
            // ALIGN_OPPOSITE when myTeam is true, ALIGN_NORMAL otherwise.
            svgaloader.replace(
                SvgaText.Builder(nameKey).text(name).textSize(fontSizeSmall).color(color).width(200)
                    .textAlign(if (myTeam) Layout.Alignment.ALIGN_OPPOSITE else Layout.Alignment.ALIGN_NORMAL)
                    .needFakeBold(true)
                    .build()
            )
            svgaloader.replace(
                SvgaText.Builder(energyKey).text("$energy").textSize(fontSizeMax).color(color).width(200)
                    .textAlign(if (myTeam) Layout.Alignment.ALIGN_OPPOSITE else Layout.Alignment.ALIGN_NORMAL)
                    .needFakeBold(true)
                    .build()
            )
            // The five breakdown counts all use 100-wide, centred, bold boxes in fontSize,
            // whichever team they belong to.
            svgaloader.replace(
                SvgaText.Builder(signKey).text("$sign").textSize(fontSize).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
            svgaloader.replace(
                SvgaText.Builder(playbackKey).text("$playback").textSize(fontSize).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
            svgaloader.replace(
                SvgaText.Builder(inviteKey).text("$invite").textSize(fontSize).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
            svgaloader.replace(
                SvgaText.Builder(contractKey).text("$contract").textSize(fontSize).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
            svgaloader.replace(
                SvgaText.Builder(attendKey).text("$attend").textSize(fontSize).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
        }
    }

    /**
     * energyKey and mvpKey never get content in this class. They are only hidden or unhidden
     * together with the other three keys.
     */
    class UserEnergyInfo(
        var nameKey: String,
        var valueKey: String,
        var iconKey: String,
        var energyKey: String,
        var mvpKey: String
    ) {

        /**
         * Hides all five of the slot's keys in a single setHidden call.
         */
        fun hide(svgaloader: SvgaLoader) {
            svgaloader.setHidden(true, nameKey, valueKey, iconKey, energyKey, mvpKey)
        }

        /**
         * Writes name, value and avatar but never changes visibility, so a hidden slot needs
         * show(svgaloader) as well. For example "Alexander" becomes "Ale...", while "Amy" stays as
         * it is.
         */
        fun show(
            name: String, icon: String?, value: Int, fontSizeMin: Float, svgaloader: SvgaLoader
        ) {
            val color: Int = Color.parseColor("#FFFFFF")
            // Names longer than three characters are cut and marked with "..."
            val shownName = if (name.length > 3) name.substring(0, 3) + "..." else name
            svgaloader.replace(
                SvgaText.Builder(nameKey).text(shownName).textSize(fontSizeMin).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
            svgaloader.replace(
                SvgaText.Builder(valueKey).text("$value").textSize(fontSizeMin).color(color).width(100)
                    .textAlign(Layout.Alignment.ALIGN_CENTER)
                    .needFakeBold(true)
                    .build()
            )
            // Without an icon url (or if replacing fails) only the default head image is shown
            icon?.let {
                // With a url the avatar gets rounded corners and the default head as a fallback.
                // With a null icon only the default head is given, without rounding.
                svgaloader.replace(
                    SvgaImage.Builder(iconKey).url(it).isRoundedCorner(true)
                        .defaultResId(R.drawable.live_os_common_head_default_circle).build()
                )
            } ?: svgaloader.replace(
                SvgaImage.Builder(iconKey).defaultResId(R.drawable.live_os_common_head_default_circle).build()
            )
        }

        /**
         * Overload that only unhides the same five keys hide() uses and writes no content.
         */
        fun show(svgaloader: SvgaLoader) {
            svgaloader.setHidden(false, nameKey, valueKey, iconKey, energyKey, mvpKey)
        }
    }

    /**
     * myTeam is true, so this team's name and total use ALIGN_OPPOSITE.
     */
    val myTeamEnergyInfo: PkTeamEnergyInfo = PkTeamEnergyInfo(
        true,
        "my_team_name_text",
        "my_team_energy_text",
        "my_team_sign_energy_text",
        "my_team_playback_energy_text",
        "my_team_invite_energy_text",
        "my_team_contract_energy_text",
        "my_team_attend_energy_text"
    )

    /**
     * myTeam is false, so the opponent's name and total use ALIGN_NORMAL.
     */
    val opponentTeamEnergyInfo: PkTeamEnergyInfo = PkTeamEnergyInfo(
        false,
        "opponent_team_name_text",
        "opponent_team_energy_text",
        "opponent_team_sign_energy_text",
        "opponent_team_playback_energy_text",
        "opponent_team_invite_energy_text",
        "opponent_team_contract_energy_text",
        "opponent_team_attend_energy_text"
    )

    /**
     * Slots run user1 to user3 in list order. The list is built mutable but exposed as a read-only
     * List.
     */
    val myTeamUserEnergyInfo: List<UserEnergyInfo> = mutableListOf<UserEnergyInfo>().apply {
        add(
            UserEnergyInfo(
                "my_team_user1_name_text", "my_team_user1_energy_text", "my_team_user1_img",
                "img_2103122290",
                "mvp"
            )
        )
        // "_______222" is also the mvpKey of the opponent's second slot, so hiding or showing
        // either slot passes that same key.
        add(
            UserEnergyInfo(
                "my_team_user2_name_text", "my_team_user2_energy_text", "my_team_user2_img",
                "img_2103122291",
                "_______222"
            )
        )
        // "_______111" is shared in the same way with the opponent's third slot.
        add(
            UserEnergyInfo(
                "my_team_user3_name_text", "my_team_user3_energy_text", "my_team_user3_img",
                "img_2103122292",
                "_______111"
            )
        )
    }

    /**
     * Same three-slot layout as my team's list. Here the first slot's mvpKey is "img_2103113876"
     * rather than "mvp".
     */
    val opponentTeamUserEnergyInfo: List<UserEnergyInfo> = mutableListOf<UserEnergyInfo>().apply {
        add(
            UserEnergyInfo(
                "opponent_team_user1_name_text", "opponent_team_user1_energy_text", "opponent_team_user1_img",
                "img_2103122289",
                "img_2103113876"
            )
        )
        add(
            UserEnergyInfo(
                "opponent_team_user2_name_text", "opponent_team_user2_energy_text", "opponent_team_user2_img",
                "img_2103122288",
                "_______222"
            )
        )
        add(
            UserEnergyInfo(
                "opponent_team_user3_name_text", "opponent_team_user3_energy_text", "opponent_team_user3_img",
                "img_2103122287",
                "_______111"
            )
        )
    }

}
