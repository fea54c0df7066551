package ru.oblavan.enginex.util.sound;

import dev.welsario.clientapi.resource.ResourceLocation;

/**
 * Holds one shared ResourceLocation per sound file, each built once when this class is first
 * initialized and reused by every caller afterwards.
 */
public class Sound {
    /**
     * Java runs these initializers once, in the order written, the first time the class is used.
     * If any makeSound call throws, class initialization fails with ExceptionInInitializerError,
     * and every later access to Sound then fails with NoClassDefFoundError, so one bad entry
     * disables all of them. The first argument always repeats the field name exactly. Keep that
     * match when adding or renaming a constant so the two cannot drift apart. The second argument
     * is a path under "sounds/" ending in ".ogg". Underscores in the name usually mark folder
     * breaks, so MOB_SPIDER_STEP2 gives "sounds/mob/spider/step2.ogg". The path cannot be worked
     * out from the name alone, though, because some underscores belong to the file or folder name.
     * ITEM_ELYTRA_ELYTRA_LOOP maps to "sounds/item/elytra/elytra_loop.ogg", and
     * ENTITY_SHULKER_BULLET_HIT1 maps to "sounds/entity/shulker_bullet/hit1.ogg". Copy each path
     * from the real file location rather than building it from the constant name.
     */
    public static final ResourceLocation
            RANDOM_BOWHIT3 = makeSound("RANDOM_BOWHIT3", "sounds/random/bowhit3.ogg"),
            MOB_SPIDER_STEP2 = makeSound("MOB_SPIDER_STEP2", "sounds/mob/spider/step2.ogg"),
            MOB_VINDICATION_ILLAGER_IDLE5 = makeSound(
                    "MOB_VINDICATION_ILLAGER_IDLE5", "sounds/mob/vindication_illager/idle5.ogg"
            ),
            MOB_COW_HURT1 = makeSound("MOB_COW_HURT1", "sounds/mob/cow/hurt1.ogg"),
            ENTITY_GUARDIAN_AMBIENT1 = makeSound(
                    "ENTITY_GUARDIAN_AMBIENT1", "sounds/entity/guardian/ambient1.ogg"
            ),
            MOB_PARROT_FLY8 = makeSound("MOB_PARROT_FLY8", "sounds/mob/parrot/fly8.ogg"),
            ENTITY_PLAYER_ATTACK_STRONG6 = makeSound(
                    "ENTITY_PLAYER_ATTACK_STRONG6", "sounds/entity/player/attack/strong6.ogg"
            ),
            ENTITY_SNOWMAN_DEATH1 = makeSound("ENTITY_SNOWMAN_DEATH1", "sounds/entity/snowman/death1.ogg"),
            ENTITY_BOAT_PADDLE_LAND2 = makeSound(
                    "ENTITY_BOAT_PADDLE_LAND2", "sounds/entity/boat/paddle_land2.ogg"
            ),
            MOB_POLARBEAR_STEP2 = makeSound("MOB_POLARBEAR_STEP2", "sounds/mob/polarbear/step2.ogg"),
            MOB_HUSK_DEATH2 = makeSound("MOB_HUSK_DEATH2", "sounds/mob/husk/death2.ogg"),
            MOB_ZOMBIE_WOOD2 = makeSound("MOB_ZOMBIE_WOOD2", "sounds/mob/zombie/wood2.ogg"),
            RANDOM_EAT3 = makeSound("RANDOM_EAT3", "sounds/random/eat3.ogg"),
            ENTITY_BOAT_PADDLE_LAND4 = makeSound(
                    "ENTITY_BOAT_PADDLE_LAND4", "sounds/entity/boat/paddle_land4.ogg"
            ),
            ENTITY_PLAYER_ATTACK_KNOCKBACK2 = makeSound(
                    "ENTITY_PLAYER_ATTACK_KNOCKBACK2", "sounds/entity/player/attack/knockback2.ogg"
            ),
            ENTITY_PAINTING_BREAK1 = makeSound("ENTITY_PAINTING_BREAK1", "sounds/entity/painting/break1.ogg"),
            ENTITY_WITCH_DEATH3 = makeSound("ENTITY_WITCH_DEATH3", "sounds/entity/witch/death3.ogg"),
            MOB_GUARDIAN_ELDER_DEATH = makeSound(
                    "MOB_GUARDIAN_ELDER_DEATH", "sounds/mob/guardian/elder_death.ogg"
            ),
            MOB_LLAMA_IDLE1 = makeSound("MOB_LLAMA_IDLE1", "sounds/mob/llama/idle1.ogg"),
            MOB_VILLAGER_NO3 = makeSound("MOB_VILLAGER_NO3", "sounds/mob/villager/no3.ogg"),
            ENTITY_SHULKER_HURT_CLOSED1 = makeSound(
                    "ENTITY_SHULKER_HURT_CLOSED1", "sounds/entity/shulker/hurt_closed1.ogg"
            ),
            MOB_PARROT_DEATH2 = makeSound("MOB_PARROT_DEATH2", "sounds/mob/parrot/death2.ogg"),
            MOB_PARROT_STEP3 = makeSound("MOB_PARROT_STEP3", "sounds/mob/parrot/step3.ogg"),
            MOB_POLARBEAR_WARNING2 = makeSound("MOB_POLARBEAR_WARNING2", "sounds/mob/polarbear/warning2.ogg"),
            ENTITY_SQUID_DEATH3 = makeSound("ENTITY_SQUID_DEATH3", "sounds/entity/squid/death3.ogg"),
            MOB_SPIDER_STEP4 = makeSound("MOB_SPIDER_STEP4", "sounds/mob/spider/step4.ogg"),
            ENTITY_SHULKER_AMBIENT7 = makeSound("ENTITY_SHULKER_AMBIENT7", "sounds/entity/shulker/ambient7.ogg"),
            ENTITY_COW_MILK1 = makeSound("ENTITY_COW_MILK1", "sounds/entity/cow/milk1.ogg"),
            MOB_CAT_MEOW3 = makeSound("MOB_CAT_MEOW3", "sounds/mob/cat/meow3.ogg"),
            MOB_CHICKEN_HURT2 = makeSound("MOB_CHICKEN_HURT2", "sounds/mob/chicken/hurt2.ogg"),
            AMBIENT_WEATHER_RAIN8 = makeSound("AMBIENT_WEATHER_RAIN8", "sounds/ambient/weather/rain8.ogg"),
            MOB_CREEPER_SAY4 = makeSound("MOB_CREEPER_SAY4", "sounds/mob/creeper/say4.ogg"),
            MOB_RABBIT_HURT4 = makeSound("MOB_RABBIT_HURT4", "sounds/mob/rabbit/hurt4.ogg"),
            ENTITY_ARMORSTAND_HIT3 = makeSound("ENTITY_ARMORSTAND_HIT3", "sounds/entity/armorstand/hit3.ogg"),
            MOB_ZOMBIEPIG_ZPIGANGRY4 = makeSound(
                    "MOB_ZOMBIEPIG_ZPIGANGRY4", "sounds/mob/zombiepig/zpigangry4.ogg"
            ),
            MOB_VEX_DEATH2 = makeSound("MOB_VEX_DEATH2", "sounds/mob/vex/death2.ogg"),
            RANDOM_ANVIL_LAND = makeSound("RANDOM_ANVIL_LAND", "sounds/random/anvil_land.ogg"),
            ENTITY_PLAYER_ATTACK_SWEEP1 = makeSound(
                    "ENTITY_PLAYER_ATTACK_SWEEP1", "sounds/entity/player/attack/sweep1.ogg"
            ),
            MOB_LLAMA_STEP4 = makeSound("MOB_LLAMA_STEP4", "sounds/mob/llama/step4.ogg"),
            MOB_MAGMACUBE_BIG3 = makeSound("MOB_MAGMACUBE_BIG3", "sounds/mob/magmacube/big3.ogg"),
            ITEM_ARMOR_EQUIP_GENERIC6 = makeSound(
                    "ITEM_ARMOR_EQUIP_GENERIC6", "sounds/item/armor/equip_generic6.ogg"
            ),
            MOB_ENDERMEN_DEATH = makeSound("MOB_ENDERMEN_DEATH", "sounds/mob/endermen/death.ogg"),
            ITEM_ELYTRA_ELYTRA_LOOP = makeSound(
                    "ITEM_ELYTRA_ELYTRA_LOOP", "sounds/item/elytra/elytra_loop.ogg"
            ),
            MOB_ENDERDRAGON_GROWL1 = makeSound("MOB_ENDERDRAGON_GROWL1", "sounds/mob/enderdragon/growl1.ogg"),
            MOB_BAT_HURT2 = makeSound("MOB_BAT_HURT2", "sounds/mob/bat/hurt2.ogg"),
            MOB_STRAY_IDLE3 = makeSound("MOB_STRAY_IDLE3", "sounds/mob/stray/idle3.ogg"),
            MOB_VILLAGER_IDLE2 = makeSound("MOB_VILLAGER_IDLE2", "sounds/mob/villager/idle2.ogg"),
            BLOCK_WATERLILY_PLACE4 = makeSound(
                    "BLOCK_WATERLILY_PLACE4", "sounds/block/waterlily/place4.ogg"
            ),
            ITEM_SHOVEL_FLATTEN2 = makeSound("ITEM_SHOVEL_FLATTEN2", "sounds/item/shovel/flatten2.ogg"),
            RANDOM_SPLASH = makeSound("RANDOM_SPLASH", "sounds/random/splash.ogg"),
            STEP_CLOTH3 = makeSound("STEP_CLOTH3", "sounds/step/cloth3.ogg"),
            ITEM_ARMOR_EQUIP_CHAIN6 = makeSound("ITEM_ARMOR_EQUIP_CHAIN6", "sounds/item/armor/equip_chain6.ogg"),
            MOB_RABBIT_IDLE1 = makeSound("MOB_RABBIT_IDLE1", "sounds/mob/rabbit/idle1.ogg"),
            ENTITY_WITCH_AMBIENT2 = makeSound("ENTITY_WITCH_AMBIENT2", "sounds/entity/witch/ambient2.ogg"),
            MOB_VILLAGER_YES1 = makeSound("MOB_VILLAGER_YES1", "sounds/mob/villager/yes1.ogg"),
            BLOCK_SHULKER_BOX_CLOSE = makeSound(
                    "BLOCK_SHULKER_BOX_CLOSE", "sounds/block/shulker_box/close.ogg"
            ),
            MOB_SLIME_BIG2 = makeSound("MOB_SLIME_BIG2", "sounds/mob/slime/big2.ogg"),
            MUSIC_GAME_HAL3 = makeSound("MUSIC_GAME_HAL3", "sounds/music/game/hal3.ogg"),
            MUSIC_MENU_MENU4 = makeSound("MUSIC_MENU_MENU4", "sounds/music/menu/menu4.ogg"),
            RANDOM_BOWHIT4 = makeSound("RANDOM_BOWHIT4", "sounds/random/bowhit4.ogg"),
            MOB_HORSE_WOOD3 = makeSound("MOB_HORSE_WOOD3", "sounds/mob/horse/wood3.ogg"),
            ENTITY_SHULKER_BULLET_HIT1 = makeSound(
                    "ENTITY_SHULKER_BULLET_HIT1", "sounds/entity/shulker_bullet/hit1.ogg"
            ),
            MOB_GUARDIAN_CURSE = makeSound("MOB_GUARDIAN_CURSE", "sounds/mob/guardian/curse.ogg"),
            ITEM_SHOVEL_FLATTEN3 = makeSound("ITEM_SHOVEL_FLATTEN3", "sounds/item/shovel/flatten3.ogg"),
            MOB_BLAZE_BREATHE4 = makeSound("MOB_BLAZE_BREATHE4", "sounds/mob/blaze/breathe4.ogg"),
            MOB_VEX_HURT1 = makeSound("MOB_VEX_HURT1", "sounds/mob/vex/hurt1.ogg"),
            MOB_ZOMBIE_STEP5 = makeSound("MOB_ZOMBIE_STEP5", "sounds/mob/zombie/step5.ogg"),
            MOB_GUARDIAN_LAND_HIT1 = makeSound(
                    "MOB_GUARDIAN_LAND_HIT1", "sounds/mob/guardian/land_hit1.ogg"
            ),
            ENTITY_LEASHKNOT_PLACE3 = makeSound("ENTITY_LEASHKNOT_PLACE3", "sounds/entity/leashknot/place3.ogg"),
            MOB_ZOMBIEPIG_ZPIGANGRY3 = makeSound(
                    "MOB_ZOMBIEPIG_ZPIGANGRY3", "sounds/mob/zombiepig/zpigangry3.ogg"
            ),
            MOB_CAT_MEOW2 = makeSound("MOB_CAT_MEOW2", "sounds/mob/cat/meow2.ogg"),
            MOB_GUARDIAN_ELDER_HIT2 = makeSound(
                    "MOB_GUARDIAN_ELDER_HIT2", "sounds/mob/guardian/elder_hit2.ogg"
            ),
            MOB_RABBIT_HURT3 = makeSound("MOB_RABBIT_HURT3", "sounds/mob/rabbit/hurt3.ogg"),
            ENCHANT_THORNS_HIT3 = makeSound("ENCHANT_THORNS_HIT3", "sounds/enchant/thorns/hit3.ogg"),
            ENTITY_SQUID_AMBIENT4 = makeSound("ENTITY_SQUID_AMBIENT4", "sounds/entity/squid/ambient4.ogg"),
            ENTITY_GUARDIAN_AMBIENT2 = makeSound("ENTITY_GUARDIAN_AMBIENT2", "sounds/entity/guardian/ambient2.ogg"),
            MOB_MAGMACUBE_BIG4 = makeSound("MOB_MAGMACUBE_BIG4", "sounds/mob/magmacube/big4.ogg"),
            ENTITY_WITCH_THROW1 = makeSound("ENTITY_WITCH_THROW1", "sounds/entity/witch/throw1.ogg"),
            FIREWORKS_TWINKLE_FAR1 = makeSound("FIREWORKS_TWINKLE_FAR1", "sounds/fireworks/twinkle_far1.ogg"),
            MOB_HORSE_ZOMBIE_DEATH = makeSound("MOB_HORSE_ZOMBIE_DEATH", "sounds/mob/horse/zombie/death.ogg"),
            MOB_ENDERDRAGON_WINGS5 = makeSound("MOB_ENDERDRAGON_WINGS5", "sounds/mob/enderdragon/wings5.ogg"),
            MOB_SPIDER_SAY3 = makeSound("MOB_SPIDER_SAY3", "sounds/mob/spider/say3.ogg"),
            MOB_ZOMBIE_SAY2 = makeSound("MOB_ZOMBIE_SAY2", "sounds/mob/zombie/say2.ogg"),
            MOB_LLAMA_IDLE2 = makeSound("MOB_LLAMA_IDLE2", "sounds/mob/llama/idle2.ogg"),
            MOB_SPIDER_STEP3 = makeSound("MOB_SPIDER_STEP3", "sounds/mob/spider/step3.ogg"),
            MOB_POLARBEAR_HURT3 = makeSound("MOB_POLARBEAR_HURT3", "sounds/mob/polarbear/hurt3.ogg"),
            MOB_WOLF_BARK1 = makeSound("MOB_WOLF_BARK1", "sounds/mob/wolf/bark1.ogg"),
            MOB_MAGMACUBE_JUMP3 = makeSound("MOB_MAGMACUBE_JUMP3", "sounds/mob/magmacube/jump3.ogg"),
            MOB_POLARBEAR_STEP3 = makeSound("MOB_POLARBEAR_STEP3", "sounds/mob/polarbear/step3.ogg"),
            MOB_GHAST_MOAN6 = makeSound("MOB_GHAST_MOAN6", "sounds/mob/ghast/moan6.ogg"),
            AMBIENT_CAVE_CAVE10 = makeSound("AMBIENT_CAVE_CAVE10", "sounds/ambient/cave/cave10.ogg"),
            BLOCK_IRON_DOOR_OPEN3 = makeSound("BLOCK_IRON_DOOR_OPEN3", "sounds/block/iron_door/open3.ogg"),
            STEP_GRASS4 = makeSound("STEP_GRASS4", "sounds/step/grass4.ogg"),
            DIG_SNOW3 = makeSound("DIG_SNOW3", "sounds/dig/snow3.ogg"),
            NOTE_PLING = makeSound("NOTE_PLING", "sounds/note/pling.ogg"),
            MOB_SHEEP_SAY1 = makeSound("MOB_SHEEP_SAY1", "sounds/mob/sheep/say1.ogg"),
            MOB_WITHER_HURT2 = makeSound("MOB_WITHER_HURT2", "sounds/mob/wither/hurt2.ogg"),
            MOB_PIG_STEP5 = makeSound("MOB_PIG_STEP5", "sounds/mob/pig/step5.ogg"),
            ITEM_ARMOR_EQUIP_IRON3 = makeSound("ITEM_ARMOR_EQUIP_IRON3", "sounds/item/armor/equip_iron3.ogg"),
            ENTITY_SHULKER_AMBIENT6 = makeSound("ENTITY_SHULKER_AMBIENT6", "sounds/entity/shulker/ambient6.ogg"),
            DIG_STONE3 = makeSound("DIG_STONE3", "sounds/dig/stone3.ogg"),
            MOB_GHAST_MOAN1 = makeSound("MOB_GHAST_MOAN1", "sounds/mob/ghast/moan1.ogg"),
            MUSIC_GAME_NETHER_NETHER1 = makeSound(
                    "MUSIC_GAME_NETHER_NETHER1", "sounds/music/game/nether/nether1.ogg"
            ),
            FIREWORKS_LARGEBLAST1 = makeSound("FIREWORKS_LARGEBLAST1", "sounds/fireworks/largeblast1.ogg"),
            MOB_WITHER_HURT1 = makeSound("MOB_WITHER_HURT1", "sounds/mob/wither/hurt1.ogg"),
            MOB_VINDICATION_ILLAGER_DEATH2 = makeSound(
                    "MOB_VINDICATION_ILLAGER_DEATH2", "sounds/mob/vindication_illager/death2.ogg"
            ),
            ENTITY_GUARDIAN_AMBIENT3 = makeSound("ENTITY_GUARDIAN_AMBIENT3", "sounds/entity/guardian/ambient3.ogg"),
            MOB_HORSE_HIT3 = makeSound("MOB_HORSE_HIT3", "sounds/mob/horse/hit3.ogg"),
            MOB_ENDERDRAGON_GROWL4 = makeSound("MOB_ENDERDRAGON_GROWL4", "sounds/mob/enderdragon/growl4.ogg"),
            PORTAL_TRAVEL = makeSound("PORTAL_TRAVEL", "sounds/portal/travel.ogg"),
            STEP_CLOTH4 = makeSound("STEP_CLOTH4", "sounds/step/cloth4.ogg"),
            ENTITY_PLAYER_ATTACK_KNOCKBACK1 = makeSound(
                    "ENTITY_PLAYER_ATTACK_KNOCKBACK1", "sounds/entity/player/attack/knockback1.ogg"
            ),
            DIG_CLOTH2 = makeSound("DIG_CLOTH2", "sounds/dig/cloth2.ogg"),
            ENTITY_ARMORSTAND_HIT4 = makeSound("ENTITY_ARMORSTAND_HIT4", "sounds/entity/armorstand/hit4.ogg"),
            RECORDS_WAIT = makeSound("RECORDS_WAIT", "sounds/records/wait.ogg"),
            MOB_VINDICATION_ILLAGER_HURT3 = makeSound(
                    "MOB_VINDICATION_ILLAGER_HURT3", "sounds/mob/vindication_illager/hurt3.ogg"
            ),
            BLOCK_WATERLILY_PLACE3 = makeSound("BLOCK_WATERLILY_PLACE3", "sounds/block/waterlily/place3.ogg"),
            MOB_HORSE_JUMP = makeSound("MOB_HORSE_JUMP", "sounds/mob/horse/jump.ogg"),
            ENTITY_SQUID_DEATH2 = makeSound("ENTITY_SQUID_DEATH2", "sounds/entity/squid/death2.ogg"),
            MOB_IRONGOLEM_WALK1 = makeSound("MOB_IRONGOLEM_WALK1", "sounds/mob/irongolem/walk1.ogg"),
            MOB_CAT_MEOW4 = makeSound("MOB_CAT_MEOW4", "sounds/mob/cat/meow4.ogg"),
            MOB_RABBIT_HOP3 = makeSound("MOB_RABBIT_HOP3", "sounds/mob/rabbit/hop3.ogg");
}
