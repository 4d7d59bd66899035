/*
 * Payload describing the thematic blocks held on this device: the installation UUID, the user's
 * country geo scope, the list of thematic id/name pairs and a maximum not-played past block id.
 * create fills all four fields and reads the UUID and geo scope from the UserData singleton at
 * call time. The setters let other code fill the object field by field.
 */
package com.selvirix.pdc.net.json.user;

import com.selvirix.pdc.net.json.game.tematicos.TematicoIdName;
import com.selvirix.pdc.session.UserData;

import java.util.List;

public class LocalTematicoBlockIds {
    private String userUuid;
    private int userCountryGeoScope;
    private List<TematicoIdName> tematicoIdNames;
    private int maxNotPlayedPastBlockId;

    /**
     * UserData must be ready before this is called, since both user fields come from its instance.
     * The list is stored as passed, so later changes the caller makes to it show up in this
     * object.
     */
    public static LocalTematicoBlockIds create(int maxNotPlayedPastBlockId, List<TematicoIdName> tematicoIdNames) {
        LocalTematicoBlockIds result = new LocalTematicoBlockIds();
        result.setUserUuid(UserData.getInstance().getInstallationUuid());
        result.setMaxNotPlayedPastBlockId(maxNotPlayedPastBlockId);
        result.setTematicoIdNames(tematicoIdNames);
        result.setUserCountryGeoScope(UserData.getInstance().getCountryGeoScope());

        return result;
    }

    public List<TematicoIdName> getTematicoIdNames() {
        return tematicoIdNames;
    }

    public void setTematicoIdNames(List<TematicoIdName> tematicoIdNames) {
        this.tematicoIdNames = tematicoIdNames;
    }

    public int getUserCountryGeoScope() {
        return userCountryGeoScope;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setUserCountryGeoScope(int userCountryGeoScope) {
        this.userCountryGeoScope = userCountryGeoScope;
    }

    public void setMaxNotPlayedPastBlockId(int maxNotPlayedPastBlockId) {
        this.maxNotPlayedPastBlockId = maxNotPlayedPastBlockId;
    }

    public int getMaxNotPlayedPastBlockId() {
        return maxNotPlayedPastBlockId;
    }
}
