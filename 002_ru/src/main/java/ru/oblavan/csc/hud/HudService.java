/*
 * Routes server messages on named mod channels to HUD modules. The constructor only registers
 * handlers, and each module is created lazily by the first message on one of its channels, so a
 * module exists only once the server addresses it. The mode type and cropped flag live here: their
 * handlers notify whichever modules already exist, and HotBarModule reads both back when it is
 * built, so a module created later still matches. Each handler reads values from the transfer in a
 * fixed order that must match what the sender writes.
 */
package ru.oblavan.csc.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.oblavan.csc.mod.ModType;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.TextureManager;
import ru.oblavan.enginex.util.ModTransfer;

public class HudService {

    /**
     * Starts as CSC and is switched only to DOTA, by the "csc:hud:dm" handler; no shown code
     * switches it back.
     */
    private ModType modType = ModType.CSC;

    private GameStartModule gameStartModule;
    private GameStatisticModule gameStatisticModule;
    private HotBarModule hotBarModule;
    private PlayerStatisticModule playerStatisticModule;
    private ThxModule thxModule;
    private EndGameActionModule endGameActionModule;
    private EndGameModule endGameModule;
    private QueryModule queryModule;
    private DuelModule duelModule;

    /**
     * Once set by the cropped channel it stays true, so modules built afterwards can apply it.
     */
    private boolean enabledCropped;

    /**
     * No module is constructed directly here; each registration method only installs channel
     * handlers.
     */
    public HudService() {
        modReceiver();
        gameStartModule();
        gameStatisticModule();
        hotBarModule();
        endGameModule();
        thxModule();
        playerStatisticModule();
        queryModule();
        endGameActionModule();
        duelModule();
    }

    private void modReceiver() {
        ModTransfer.registerChannel("csc:hud:dm", (transfer) -> {
            // The mode is stored before notifying, so a HotBarModule created later picks up DOTA
            // through getModType in its constructor. The payload is not read.
            modType = ModType.DOTA;
            if (hotBarModule != null) hotBarModule.onDotaModTypeUpdated();
            if (gameStatisticModule != null) gameStatisticModule.onDotaModTypeUpdated();
        });
    }

    private void duelModule() {
        // Only modules that already exist are updated here; the flag lets HotBarModule apply
        // cropping when it is constructed later.
        ModTransfer.registerChannel("csc:hud:cropped", (transfer) -> {
            if (hotBarModule != null) hotBarModule.enableCropped();
            if (duelModule != null) duelModule.enableCropped();
            if (gameStatisticModule != null) gameStatisticModule.enableCropped();
            enabledCropped = true;
        });

        ModTransfer.registerChannel("csc:dshow", (transfer) -> {
            // Duel handlers pass the whole transfer on, and DuelModule reads its own fields from
            // it.
            if (duelModule == null) duelModule = new DuelModule(this);
            duelModule.show(transfer);
        });

        ModTransfer.registerChannel("csc:dhide", (transfer) -> {
            if (duelModule == null) duelModule = new DuelModule(this);
            duelModule.hide(transfer);
        });

        ModTransfer.registerChannel("csc:endwin", (transfer) -> {
            if (duelModule == null) duelModule = new DuelModule(this);
            duelModule.endWin(transfer);
        });

        ModTransfer.registerChannel("csc:hshow", (transfer) -> {
            if (duelModule == null) duelModule = new DuelModule(this);
            duelModule.showHealth(transfer);
        });

        ModTransfer.registerChannel("csc:dbets", (transfer) -> {
            if (duelModule == null) duelModule = new DuelModule(this);
            duelModule.showBets(transfer);
        });

        ModTransfer.registerChannel("csc:hupdate", (transfer) -> {
            if (duelModule == null) duelModule = new DuelModule(this);
            duelModule.updateHealth(transfer);
        });
    }

    private void endGameActionModule() {
        ModTransfer.registerChannel("csc:ega:show", (transfer) -> {
            if (endGameActionModule == null) endGameActionModule = new EndGameActionModule();
            endGameActionModule.show();
        });
        ModTransfer.registerChannel("csc:ega:hide", (transfer) -> {
            if (endGameActionModule == null) endGameActionModule = new EndGameActionModule();
            endGameActionModule.hide();
        });
    }

    private void queryModule() {
        ModTransfer.registerChannel("csc:qu:show", (transfer) -> {
            if (queryModule == null) queryModule = new QueryModule();
            // Reads four values in order (game type, time estimate, image URL and texture name)
            // and starts the texture load under that name before showing the module.
            String gameType = transfer.readString();
            int timeEstimate = transfer.readInt();
            String imageUrl = transfer.readString();
            String texture = transfer.readString();
            TextureManager textureManager = Enginex.getTextureManager();
            textureManager.loadTextureFromUrl(imageUrl, texture);
            queryModule.show("Ожидание игры", gameType, timeEstimate, texture);
        });
        ModTransfer.registerChannel("csc:qu:hide", (transfer) -> {
            if (queryModule == null) queryModule = new QueryModule();
            queryModule.hide();
        });
    }

    private void thxModule() {
        ModTransfer.registerChannel("csc:thx:show", (transfer) -> {
            if (thxModule == null) thxModule = new ThxModule();
            // Java evaluates arguments left to right, so the six reads happen in parameter order
            // and the sender must write them in that order.
            thxModule.thx(transfer.readString(), transfer.readString(), transfer.readString(), transfer.readString(), transfer.readInt(), transfer.readString());
        });
    }

    private void playerStatisticModule() {
        ModTransfer.registerChannel("csc:ps:update", (transfer) -> {
            if (playerStatisticModule == null) playerStatisticModule = new PlayerStatisticModule();
            // A count prefix followed by that many string triples; a count of zero or less adds
            // nothing.
            int count = transfer.readInt();
            for (int i = 0; i < count; i++) {
                playerStatisticModule.putStatistic(transfer.readString(), transfer.readString(), transfer.readString());
            }
        });
        ModTransfer.registerChannel("csc:pls:update", (transfer) -> {
            // This shares the hotBarModule field with the hot bar channels, so whichever message
            // arrives first creates the single instance.
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.updateLevelAmount(transfer.readString(), transfer.readInt());
        });
    }

    private void endGameModule() {
        ModTransfer.registerChannel("csc:eg:show", (transfer) -> {
            if (endGameModule == null) endGameModule = new EndGameModule();
            boolean victory = transfer.readBoolean();
            // A size prefix is followed by key/value string pairs. A repeated key keeps the later
            // value, and a negative size makes the LinkedHashMap constructor throw.
            int size = transfer.readInt();
            Map<String,String> statisticValues = new LinkedHashMap<>(size);
            for (int i = 0; i < size; i++) {
                statisticValues.put(transfer.readString(), transfer.readString());
            }
            endGameModule.show(victory, statisticValues);
        });
    }

    private void hotBarModule() {
        ModTransfer.registerChannel("csc:hb:cupdate", (transfer) -> {
            // Every hot bar channel below creates the module on first use, so any of them can come
            // first.
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.setClassIcon(transfer.readString(), transfer.readString());
        });
        ModTransfer.registerChannel("csc:hb:leupdate", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            // Reads a double and then an int, matching the progress and level parameter order.
            hotBarModule.updateLevelExp(transfer.readDouble(), transfer.readInt());
        });
        ModTransfer.registerChannel("csc:hb:bupdate", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.setBalanceValue(transfer.readString());
        });
        ModTransfer.registerChannel("csc:hb:biupdate", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.setBettingIncomeValue(transfer.readString());
        });
        ModTransfer.registerChannel("csc:hb:supdate", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.setCharacteristics(transfer.readString());
        });
        ModTransfer.registerChannel("csc:hb:ghchange", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.onGoldenHealthChanged(transfer.readInt());
        });
        // The "pb" channels manage buff timers by string id; the first string read in each is that
        // id.
        ModTransfer.registerChannel("csc:pb:start", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.startTimer(transfer.readString(), transfer.readString());
        });
        ModTransfer.registerChannel("csc:pb:pupdate", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.updateTimerProgress(transfer.readString(), transfer.readDouble());
        });
        ModTransfer.registerChannel("csc:pb:supdate", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.updateTimerSeconds(transfer.readString(), transfer.readDouble());
        });
        ModTransfer.registerChannel("csc:pb:end", (transfer) -> {
            if (hotBarModule == null) hotBarModule = new HotBarModule(this);
            hotBarModule.stopTimer(transfer.readString());
        });
    }

    private void gameStatisticModule() {
        ModTransfer.registerChannel("csc:gs:update", (transfer) -> {
            if (gameStatisticModule == null) gameStatisticModule = new GameStatisticModule(this);
            gameStatisticModule.update(transfer);
        });
        ModTransfer.registerChannel("csc:gs:timers", (transfer) -> {
            if (gameStatisticModule == null) gameStatisticModule = new GameStatisticModule(this);
            gameStatisticModule.startTimer(transfer.readString(), transfer.readInt());
        });
        ModTransfer.registerChannel("csc:gs:timere", (transfer) -> {
            if (gameStatisticModule == null) gameStatisticModule = new GameStatisticModule(this);
            gameStatisticModule.endTimer();
        });
        ModTransfer.registerChannel("csc:gs:dtst", (transfer) -> {
            if (gameStatisticModule == null) gameStatisticModule = new GameStatisticModule(this);
            // Six reads in parameter order: long, int, string, int, string, int.
            gameStatisticModule.startDotaGame(transfer.readLong(), transfer.readInt(), transfer.readString(), transfer.readInt(), transfer.readString(), transfer.readInt());
        });
    }

    private void gameStartModule() {
        ModTransfer.registerChannel("csc:st:players", (transfer) -> {
            // Each start channel creates the module on demand, so hide and end messages also work
            // before any show.
            if (gameStartModule == null) gameStartModule = new GameStartModule();
            gameStartModule.setPlayersWaiting(transfer.readInt(), transfer.readInt());
        });
        ModTransfer.registerChannel("csc:st:playersh", (transfer) -> {
            if (gameStartModule == null) gameStartModule = new GameStartModule();
            gameStartModule.hidePlayersWaiting();
        });
        ModTransfer.registerChannel("csc:st:timers", (transfer) -> {
            if (gameStartModule == null) gameStartModule = new GameStartModule();
            gameStartModule.startTimer(transfer.readInt());
        });
        ModTransfer.registerChannel("csc:st:timere", (transfer) -> {
            if (gameStartModule == null) gameStartModule = new GameStartModule();
            gameStartModule.endTimer();
        });
    }

    /**
     * Read by the HotBarModule constructor to choose its initial bottom-row layout.
     */
    public ModType getModType() {
        return modType;
    }

    public boolean isEnabledCropped() {
        return enabledCropped;
    }
}
