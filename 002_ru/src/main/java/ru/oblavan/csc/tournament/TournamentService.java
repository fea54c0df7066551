/*
 * Decodes server messages from a ModTransfer stream into two tournament screens: a fight
 * statistics menu and a class-lock menu. openFightCup reads a timer start, a winner flag, two
 * teams of player statistics and display options, then fills a GameStatisticMenu that is reused
 * across calls. The class-lock handlers share one ClassLockMenu. openDraft creates and fills it on
 * its first call, and onDraftStage, onDraftActorSet and onDraftData do nothing until it exists.
 * Every method reads fields in a fixed order that must match the order the sender wrote them.
 */
package ru.oblavan.csc.tournament;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.item.ItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.oblavan.csc.mod.util.ui.UrlTexture;
import ru.oblavan.csc.tournament.data.ClassLockData;
import ru.oblavan.csc.tournament.data.ClassLockTeamData;
import ru.oblavan.csc.tournament.data.PlayerStatisticData;
import ru.oblavan.csc.tournament.menu.ClassLockMenu;
import ru.oblavan.csc.tournament.menu.GameStatisticMenu;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.TextureManager;
import ru.oblavan.enginex.util.ModTransfer;

public class TournamentService {
    
    private GameStatisticMenu gameStatisticMenu;
    private ClassLockMenu classLockMenu;
    
    /**
     * Registers the banner image, fetched by URL, under a local texture path as soon as the
     * service is constructed, before any menu is opened.
     */
    public TournamentService() {
        TextureManager textureManager = Enginex.getTextureManager();
        textureManager.loadTextureFromUrl("https://assets.example/csc/mods/game/class_lock_banner.png", "textures/test/csc/class_lock/banner");
    }
    
    /**
     * The menu is built only on the first call; later calls clear and refill the same instance
     * instead of creating a new one.
     */
    public void openFightCup(ModTransfer transfer) {
        if (gameStatisticMenu == null)
            gameStatisticMenu = new GameStatisticMenu();
        else
            gameStatisticMenu.clearAll();
        
        long timerStartMillis = transfer.readLong();
        boolean isLeftWinner = transfer.readBoolean();
        
        // The left team is read before the right team, and each block carries its own length
        // prefix, so the two blocks cannot be swapped on the wire.
        List<PlayerStatisticData> leftDataList = readFightTeam(transfer);
        List<PlayerStatisticData> rightDataList = readFightTeam(transfer);
        
        // These two values follow both team blocks and are passed to open unchanged.
        int openMode = transfer.readInt();
        boolean isChangeMode = transfer.readBoolean();
        
        gameStatisticMenu.addTeams(timerStartMillis, isLeftWinner, leftDataList, rightDataList);
        gameStatisticMenu.open(openMode, isChangeMode);
    }
    
    /**
     * Reads an int count, then that many player records: uuid, name, net worth, class name, icon,
     * class type, status ordinal, three damage longs, then a length-prefixed ability list and a
     * length-prefixed item list. A count of zero yields an empty list, and a negative count makes
     * the ArrayList constructor throw IllegalArgumentException.
     */
    private List<PlayerStatisticData> readFightTeam(ModTransfer transfer) {
        int size = transfer.readInt();
        List<PlayerStatisticData> playerStatisticDataList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UUID uuid = transfer.readUUID();
            String name = transfer.readString();
            int netWorth = transfer.readInt();
            String className = transfer.readString();
            String iconTexture = transfer.readString();
            String classType = transfer.readString();
            // Status arrives as an enum ordinal, for example 1 selects DEAD, so the constant order
            // must match the sender, and an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            PlayerStatisticData.Status status = PlayerStatisticData.Status.values()[transfer.readInt()];
            long physicalDamage = transfer.readLong();
            long magicDamage = transfer.readLong();
            long clearDamage = transfer.readLong();
            
            int abilitiesSize = transfer.readInt();
            List<ItemStack> abilities = new ArrayList<>(abilitiesSize);
            for (int j = 0; j < abilitiesSize; j++) {
                abilities.add(transfer.readItem());
            }
            
            int itemsSize = transfer.readInt();
            List<ItemStack> items = new ArrayList<>(itemsSize);
            for (int j = 0; j < itemsSize; j++) {
                items.add(transfer.readItem());
            }
            
            PlayerStatisticData playerStatisticData = new PlayerStatisticData(
                    uuid, name, netWorth, className, iconTexture, classType, status, physicalDamage, magicDamage, clearDamage, abilities, items
            );
            
            playerStatisticDataList.add(playerStatisticData);
        }
        return playerStatisticDataList;
    }
    
    /**
     * Reads the stage end time and then its name; when no menu exists it returns without consuming
     * any bytes.
     */
    public void onDraftStage(ModTransfer transfer) {
        if (classLockMenu == null)
            return;
        
        long endMillis = transfer.readLong();
        String stageName = transfer.readString();
        
        classLockMenu.setStage(stageName, endMillis);
    }
    
    public void onDraftActorSet(ModTransfer transfer) {
        if (classLockMenu == null)
            return;
        
        // After the team index, every remaining int in the message is read as a slot index to mark
        // as picking, so the slot list must be the last thing in this message.
        int teamIndex = transfer.readInt();
        while (transfer.isReadable()) {
            int index = transfer.readInt();
            classLockMenu.setDataPicking(teamIndex, index);
        }
    }
    
    public void onDraftData(ModTransfer transfer) {
        if (classLockMenu == null)
            return;
        
        int teamIndex = transfer.readInt();
        int index = transfer.readInt();
        String icon = transfer.readString();
        String classType = transfer.readString();
        // Decoded by ordinal in the same way as the fight status, so the enum order and the sender
        // must agree.
        ClassLockData.Status status = ClassLockData.Status.values()[transfer.readInt()];
        
        ClassLockData data = new ClassLockData(
                icon, classType, status
        );
        
        classLockMenu.setData(teamIndex, index, data);
    }
    
    /**
     * Only the first call reads the payload: two team blocks, then the stage fields in
     * onDraftStage's format, then a count of slot records in onDraftData's format. Later calls
     * ignore the transfer and reopen the existing menu with its current state.
     */
    public void openDraft(ModTransfer transfer) {
        if (classLockMenu == null) {
            classLockMenu = new ClassLockMenu();
            
            List<ClassLockTeamData> teamDataList = new ArrayList<>(2);
            for (int i = 0; i < 2; i++) {
                String teamName = transfer.readString();
                
                UrlTexture iconTexture = null;
                boolean exist = transfer.readBoolean();
                // A boolean flag comes before the optional icon URL; when it is false, no string
                // is read and the icon stays null.
                if (exist)
                    iconTexture = new UrlTexture(transfer.readString());
                
                String points = transfer.readString();
                GameProfile profile = transfer.readGameProfile();
                
                ClassLockTeamData teamData = new ClassLockTeamData(
                        teamName, iconTexture, points, profile
                );
                teamDataList.add(teamData);
            }
            classLockMenu.setTeamData(teamDataList);
            
            // The menu field is already assigned at this point, so the null guard in onDraftStage
            // passes and the call consumes the stage fields inline.
            onDraftStage(transfer);
            
            int dataSize = transfer.readInt();
            for (int i = 0; i < dataSize; i++) {
                onDraftData(transfer);
            }
        }
        
        classLockMenu.open();
    }
    
}
