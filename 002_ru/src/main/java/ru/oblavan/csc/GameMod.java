/*
 * Client mod entry point that routes server messages to UI and gameplay services. onLoad only
 * prepares the minimap. asyncOnLoad builds the shared URL-texture, tooltip and HUD holders and
 * registers one handler per named channel. Most handlers create their service on the first message
 * and reuse it afterwards. The last step sends an empty csc:loaded:mod payload, after every
 * handler is registered.
 */
package ru.oblavan.csc;

import dev.welsario.clientapi.entity.Entity;
import dev.welsario.clientapi.item.ItemStack;

import io.netty.buffer.Unpooled;

import ru.oblavan.clientapi.JavaMod;
import ru.oblavan.csc.bet.BetService;
import ru.oblavan.csc.bind.BindUIService;
import ru.oblavan.csc.element.CircleService;
import ru.oblavan.csc.hud.HudService;
import ru.oblavan.csc.map.MinimapModule;
import ru.oblavan.csc.mod.shop.ContainerType;
import ru.oblavan.csc.mod.shop.ItemType;
import ru.oblavan.csc.selectclass.ClassSelectController;
import ru.oblavan.csc.selectitem.SelectItemService;
import ru.oblavan.csc.shield.EntityShieldService;
import ru.oblavan.csc.shop.ShopScreen;
import ru.oblavan.csc.skill.SkillsService;
import ru.oblavan.csc.tooltip.TooltipHandler;
import ru.oblavan.csc.tournament.TournamentService;
import ru.oblavan.csc.world.WorldService;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.SoundUtil;

public class GameMod extends JavaMod {
    /**
     * These service fields stay null until a message arrives on one of their channels, so code
     * reading them outside the handlers must allow for null.
     */
    private CircleService circleService;

    private SkillsService skillsService;
    private BindUIService bindUIService;
    private ClassSelectController classSelectController;
    private BetService betService;
    private SelectItemService selectItemService;
    private WorldService worldService;
    private TournamentService tournamentService;
    private EntityShieldService entityShieldService;
    /**
     * These are static and set in asyncOnLoad, so getTooltip and getUrlTexture return null until
     * it has run.
     */
    private static TooltipHandler tooltipHandler;
    private static UrlTextureProcessor urlTexture;
    private static HudService hudService;

    /**
     * Unlike the services, the minimap is built eagerly, because onLoad, asyncOnLoad and the
     * csc:menable handler call it directly with no null check.
     */
    private MinimapModule minimapModule = new MinimapModule();

    private ShopScreen shopScreen;

    public static TooltipHandler getTooltip() {
        return tooltipHandler;
    }

    @Override
    public void onLoad() {
        minimapModule.onLoad(onDisable);

    }

    @Override
    public void asyncOnLoad() {
        minimapModule.asyncOnLoad();
        // The shared helpers are built before any channel is registered, so handlers that run
        // later can reach them through the static getters.
        urlTexture = new UrlTextureProcessor(Enginex.getTextureManager());
        tooltipHandler = new TooltipHandler();
        hudService = new HudService();

        // This turns the minimap on and ignores the payload.
        ModTransfer.registerChannel("csc:menable", transfer -> minimapModule.enableMap());

        // All five tournament channels share one TournamentService. Whichever message arrives
        // first creates it, and each handler passes the raw transfer on for the service to parse.
        ModTransfer.registerChannel("csc:tfc:open", t ->  {
            if(tournamentService == null) tournamentService = new TournamentService();
            tournamentService.openFightCup(t);
        });

        ModTransfer.registerChannel("csc:tdm:open", t ->  {
            if(tournamentService == null) tournamentService = new TournamentService();
            tournamentService.openDraft(t);
        });

        ModTransfer.registerChannel("csc:tdm:stage", t ->  {
            if(tournamentService == null) tournamentService = new TournamentService();
            tournamentService.onDraftStage(t);
        });

        ModTransfer.registerChannel("csc:tdm:data", t ->  {
            if(tournamentService == null) tournamentService = new TournamentService();
            tournamentService.onDraftData(t);
        });

        ModTransfer.registerChannel("csc:tdm:daset", t ->  {
            if(tournamentService == null) tournamentService = new TournamentService();
            tournamentService.onDraftActorSet(t);
        });

        // VFX channels
        ModTransfer.registerChannel("csc:vfxp", t -> {
            if(worldService == null) worldService = new WorldService();
            worldService.onEffectPlay(t);
        });

        ModTransfer.registerChannel("csc:glowc", t -> {
           // The payload is two ints, entity id and then glow color, read in that order.
           int entityId = t.readInt();
           int color = t.readInt();

            // The local player is checked first and the world is searched only when the id
            // differs.
            Entity entity = clientApi.minecraft().getPlayer();

           if(entity.getEntityId() == entityId)
               entity.setGlowColor(color);
           else {
               // An id found in neither place leaves the null from the lookup, and nothing
               // changes.
               entity = clientApi.minecraft().getWorld().getEntity(entityId);
               if(entity != null)
                   entity.setGlowColor(color);
           }


        });

        ModTransfer.registerChannel("csc:sound", t -> {
            // The payload order is path, pitch, volume. It is passed on in that same order.
            String path = t.readString();
            float pitch = t.readFloat();
            float volume = t.readFloat();

            SoundUtil.play(path, pitch, volume);

        });


        // Create and remove share one CircleService, created by whichever of the two arrives
        // first.
        ModTransfer.registerChannel("csc:circle", t -> {
            if(circleService == null) circleService = new CircleService();
            circleService.circleCreate(t);
        });
        ModTransfer.registerChannel("csc:circle:remove", t -> {
            if(circleService == null) circleService = new CircleService();
            circleService.circleRemove(t);
        });
        // The four skill channels share one SkillsService.
        ModTransfer.registerChannel("csc:skills", t -> {
            if(skillsService == null) skillsService = new SkillsService();
            skillsService.skills(t);
        });
        ModTransfer.registerChannel("csc:skill_activate", t -> {
            if(skillsService == null) skillsService = new SkillsService();
            skillsService.skillActivate(t);
        });
        ModTransfer.registerChannel("csc:skill_count", t -> {
            if(skillsService == null) skillsService = new SkillsService();
            skillsService.skillCount(t);
        });
        ModTransfer.registerChannel("csc:skill_reset", t -> {
            if(skillsService == null) skillsService = new SkillsService();
            skillsService.skillReset(t);
        });



        ModTransfer.registerChannel("csc:binds:ui", t -> {
            if(bindUIService == null) bindUIService = new BindUIService();

            // The payload is a run of (string, int) pairs read until the transfer has no bytes
            // left. An empty payload creates the service but makes no binds.
            while(t.isReadable()) {
                bindUIService.makeBind(t.readString(), t.readInt());
            }

        });

        // All eight class channels share one ClassSelectController. The open and close handlers
        // ignore their payload.
        ModTransfer.registerChannel("class:setup", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.initClasses(t);
        });

        ModTransfer.registerChannel("class:profiles", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.initPlayers(t);
        });

        ModTransfer.registerChannel("class:set:data", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.setClassStatus(t);
        });

        ModTransfer.registerChannel("class:profile:data", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.selectPlayerClass(t);
        });

        ModTransfer.registerChannel("class:stage", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.setState(t);
        });

        ModTransfer.registerChannel("class:open", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.openScreen();
        });

        ModTransfer.registerChannel("class:close", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.closeScreen();
        });

        ModTransfer.registerChannel("class:buttons", t -> {
            if(classSelectController == null) classSelectController = new ClassSelectController();
            classSelectController.enableButtons(t);
        });


        // Bets
        ModTransfer.registerChannel("csc:init_duel", t -> {
            // The eight bet channels share one BetService, created by whichever bet message
            // arrives first.
            if(betService == null) betService = new BetService();
            betService.initDuel(t);
        });
        ModTransfer.registerChannel("csc:upd_duel_players", t -> {
            if(betService == null) betService = new BetService();
            betService.updateDuelPlayers(t);
        });
        ModTransfer.registerChannel("csc:forget_duel", t -> {
            if(betService == null) betService = new BetService();
            betService.forgetDuel(t);
        });
        ModTransfer.registerChannel("csc:close_duel", t -> {
            if(betService == null) betService = new BetService();
            betService.closeDuel(t);
        });
        ModTransfer.registerChannel("csc:reset_bet", t -> {
            if(betService == null) betService = new BetService();
            betService.resetBet(t);
        });
        ModTransfer.registerChannel("csc:open_bet", t -> {
            if(betService == null) betService = new BetService();
            betService.openBet(t);
        });
        ModTransfer.registerChannel("csc:make_bet", t -> {
            if(betService == null) betService = new BetService();
            betService.makeBet(t);
        });
        ModTransfer.registerChannel("csc:bet_status", t -> {
            if(betService == null) betService = new BetService();
            betService.betStatus(t);
        });

        ModTransfer.registerChannel("ism:open", t -> {
            // Open and close share one SelectItemService.
            if(selectItemService == null) selectItemService = new SelectItemService();
            selectItemService.open(t);
        });

        ModTransfer.registerChannel("ism:close", t -> {
            if(selectItemService == null) selectItemService = new SelectItemService();
            selectItemService.close(t);
        });


        ModTransfer.registerChannel("csc:shop:init", t -> {
            // The payload is a container-type ordinal followed by (id, item, item-type code)
            // records read until the transfer is exhausted.
            if(shopScreen == null) shopScreen = new ShopScreen();

            // This is an ordinal index into ContainerType.values(). A value outside that range
            // throws ArrayIndexOutOfBoundsException and ends the handler before anything is
            // cleared.
            ContainerType containerType = ContainerType.values()[t.readInt()];

            // clear runs for this container type before any addItem call from this message.
            shopScreen.clear(containerType);

            while (t.isReadable()) {
                String id = t.readString();
                ItemStack itemStack = t.readItem();
                int itemTypeCode = t.readInt();

                // -1 means the item has no type and becomes null. Any other code indexes
                // ItemType.values(), so 0 selects the first constant.
                ItemType itemType = itemTypeCode == -1 ? null : ItemType.values()[itemTypeCode];

                // addItem takes the stack before the id, unlike the read order.
                shopScreen.addItem(itemStack,id, containerType, itemType);
            }
        });

        ModTransfer.registerChannel("csc:shop:open", t -> {
            // Open, close, update and sell response also build the screen when it is missing, so a
            // close before any init acts on a newly built ShopScreen.
            if(shopScreen == null) shopScreen = new ShopScreen();

            // The balance is read from the payload before the screen opens.
            shopScreen.setBalance(t);
            shopScreen.open();
        });

        ModTransfer.registerChannel("csc:shop:close", t -> {
            if(shopScreen == null) shopScreen = new ShopScreen();

            shopScreen.close();
        });

        ModTransfer.registerChannel("csc:shop:update", t -> {
            if(shopScreen == null) shopScreen = new ShopScreen();

            shopScreen.updateItem(t);
        });

        ModTransfer.registerChannel("csc:sell:response", t -> {
            if(shopScreen == null) shopScreen = new ShopScreen();

            shopScreen.handleSellResponse(t);
        });

        // Shields


        ModTransfer.registerChannel("csc:shield:add", t -> {
            // Add and remove share one EntityShieldService, created by whichever arrives first.
            if(entityShieldService == null) entityShieldService = new EntityShieldService();
            entityShieldService.addShield(t);
        });

        ModTransfer.registerChannel("csc:shield:remove", t -> {
            if(entityShieldService == null) entityShieldService = new EntityShieldService();
            entityShieldService.removeShield(t);
        });

        // This is sent last, after every handler above is registered. It carries no data.
        clientApi.clientConnection().sendPayload("csc:loaded:mod", Unpooled.EMPTY_BUFFER);
    }

    public static UrlTextureProcessor getUrlTexture() {
        return urlTexture;
    }
}
