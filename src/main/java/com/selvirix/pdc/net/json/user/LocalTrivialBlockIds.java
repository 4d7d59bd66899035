/*
 * Payload describing the trivia blocks held on this device: the installation UUID from UserData,
 * the stored block ids and the highest not-played block id. Unlike LocalTematicoBlockIds, it
 * carries no country geo scope.
 */
package com.selvirix.pdc.net.json.user;

import com.selvirix.pdc.session.UserData;

import java.util.List;

public class LocalTrivialBlockIds {
    private String userUuid;
    private List<Integer> blockIds;
    private int maxNotPlayedBlockId;

    /**
     * The UUID is read from UserData when create runs, and the blockIds list is kept by reference,
     * not copied.
     */
    public static LocalTrivialBlockIds create(int maxNotPlayedBlockId, List<Integer> blockIds) {
        LocalTrivialBlockIds result = new LocalTrivialBlockIds();
        result.setUserUuid(UserData.getInstance().getInstallationUuid());
        result.setMaxNotPlayedBlockId(maxNotPlayedBlockId);
        result.setBlockIds(blockIds);

        return result;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public List<Integer> getBlockIds() {
        return blockIds;
    }

    public int getMaxNotPlayedBlockId() {
        return maxNotPlayedBlockId;
    }

    public void setMaxNotPlayedBlockId(int maxNotPlayedBlockId) {
        this.maxNotPlayedBlockId = maxNotPlayedBlockId;
    }

    public void setBlockIds(List<Integer> blockIds) {
        this.blockIds = blockIds;
    }
}
