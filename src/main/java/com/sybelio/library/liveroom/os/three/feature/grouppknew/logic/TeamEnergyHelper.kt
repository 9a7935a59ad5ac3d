/*
 * Fills named slots of an SVGA animation with the team PK scoreboard: name, total and five energy
 * categories per team, plus name, score and avatar for three members per team. The helper only
 * holds fixed key sets; callers pass values and a SvgaLoader into show, and each show call
 * replaces the text or image bound to those keys. Member slots are hidden or revealed as a unit
 * through setHidden.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.logic

import android.graphics.Color
import android.text.Layout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaImage
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText

/**
 * 小组pk能量在svga中展示所用的key
 */
class TeamEnergyHelper {
    /**
     * Key set for one team's panel; myTeam decides the alignment of the name and total energy.
     */
    class PkTeamEnergyInfo(var myTeam: Boolean, var nameKey: String, var energyKey: String, var signKey: String, var playbackKey: String, var inviteKey: String, var contractKey: String, var attendKey: String) {
        //展示小组名称及各项能量值
        fun show(name: String, energy: Int, sign: Int, playback: Int, invite: Int, contract: Int, attend: Int, fontSizeSmall: Float, fontSizeMax: Float, fontSize: Float, svgaloader: SvgaLoader) {
            val fontColorHex = "#FFFFFF"
            val fontColor = Color.parseColor(fontColorHex)
            // Name and total use 200-wide boxes aligned to the opposite edge for the own team and
            // the normal edge for the opponent, so the panels mirror each other; the five category
            // values below use 100-wide centered boxes, all white and fake-bold.
            svgaloader.replace(SvgaText.Builder(nameKey).text(name).textSize(fontSizeSmall).color(fontColor).width(200).textAlign(if (myTeam) Layout.Alignment.ALIGN_OPPOSITE else Layout.Alignment.ALIGN_NORMAL).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(energyKey).text(energy.toString()).textSize(fontSizeMax).color(fontColor).width(200).textAlign(if (myTeam) Layout.Alignment.ALIGN_OPPOSITE else Layout.Alignment.ALIGN_NORMAL).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(signKey).text(sign.toString()).textSize(fontSize).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(playbackKey).text(playback.toString()).textSize(fontSize).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(inviteKey).text(invite.toString()).textSize(fontSize).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(contractKey).text(contract.toString()).textSize(fontSize).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(attendKey).text(attend.toString()).textSize(fontSize).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
        }
    }

    //小队成员能量值
    class UserEnergyInfo(var nameKey: String, var valueKey: String, var iconKey: String, var energyKey: String, var mvpKey: String) {
        /**
         * Writes the member's shortened name and score as centered 100-wide text at fontSizeMin,
         * then the avatar image.
         */
        fun show(name: String, icon: String?, value: Int, fontSizeMin: Float, svgaloader: SvgaLoader) {
            val fontColorHex = "#FFFFFF"
            val fontColor = Color.parseColor(fontColorHex)
            var showNickName = name
            // Names longer than three characters become their first three plus "...", so a
            // five-character name shows three characters and the ellipsis; names of three or fewer
            // pass unchanged.
            if (showNickName.length > 3) {
                showNickName = showNickName.substring(0, 3) + "..."
            }
            svgaloader.replace(SvgaText.Builder(nameKey).text(showNickName).textSize(fontSizeMin).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
            svgaloader.replace(SvgaText.Builder(valueKey).text(value.toString()).textSize(fontSizeMin).color(fontColor).width(100).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true).build())
            // With a non-null icon, the avatar loads from that URL with the default circle head as
            // fallback.
            var userHeadSvgImage = icon?.run {
                svgaloader.replace(SvgaImage.Builder(iconKey).url(this).defaultResId(R.drawable.live_os_common_head_default_circle).build())
            }
            // Reached when icon is null, or if replace itself returned null; the slot then shows
            // only the default head image.
            if (userHeadSvgImage == null) {
                svgaloader.replace(SvgaImage.Builder(iconKey).defaultResId(R.drawable.live_os_common_head_default_circle).build())
            }
        }

        /**
         * Hides all five keys of the slot, including the energy and mvp keys that the other show
         * overload never writes.
         */
        fun hide(svgaloader: SvgaLoader) {
            svgaloader.setHidden(true, nameKey, valueKey, iconKey, energyKey, mvpKey)
        }

        /**
         * Reverses hide for the same five keys; content still comes from the other show overload.
         */
        fun show(svgaloader: SvgaLoader) {
            svgaloader.setHidden(false, nameKey, valueKey, iconKey, energyKey, mvpKey)
        }
    }

    /**
     * 小组能量展示的svga key
     */
    val myTeamEnergyInfo: PkTeamEnergyInfo = PkTeamEnergyInfo(true, "my_team_name_text", "my_team_energy_text", "my_team_sign_energy_text", "my_team_playback_energy_text", "my_team_invite_energy_text", "my_team_contract_energy_text", "my_team_attend_energy_text")
    val opponentTeamEnergyInfo: PkTeamEnergyInfo = PkTeamEnergyInfo(false, "opponent_team_name_text", "opponent_team_energy_text", "opponent_team_sign_energy_text", "opponent_team_playback_energy_text", "opponent_team_invite_energy_text", "opponent_team_contract_energy_text", "opponent_team_attend_energy_text")


    /**
     * 小队成员能量展示的svga key
     */
    val myTeamUserEnergyInfo: List<UserEnergyInfo> = ArrayList<UserEnergyInfo>().apply {
        // List order is slot order. The second and third slots use the same mvp key strings in
        // both teams, so setHidden on either names the same keys.
        add(UserEnergyInfo("my_team_user1_name_text", "my_team_user1_energy_text", "my_team_user1_img", "img_2103122290", "mvp"))
        add(UserEnergyInfo("my_team_user2_name_text", "my_team_user2_energy_text", "my_team_user2_img", "img_2103122291", "_______222"))
        add(UserEnergyInfo("my_team_user3_name_text", "my_team_user3_energy_text", "my_team_user3_img", "img_2103122292", "_______111"))
    }
    val opponentTeamUserEnergyInfo: List<UserEnergyInfo> = ArrayList<UserEnergyInfo>().apply {
        add(UserEnergyInfo("opponent_team_user1_name_text", "opponent_team_user1_energy_text", "opponent_team_user1_img", "img_2103122289", "img_2103113876"))
        add(UserEnergyInfo("opponent_team_user2_name_text", "opponent_team_user2_energy_text", "opponent_team_user2_img", "img_2103122288", "_______222"))
        add(UserEnergyInfo("opponent_team_user3_name_text", "opponent_team_user3_energy_text", "opponent_team_user3_img", "img_2103122287", "_______111"))
    }
}
