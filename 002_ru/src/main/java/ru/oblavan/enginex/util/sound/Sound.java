/*
 * Declares a fixed catalogue of sound resources as public constants, each a ResourceLocation built
 * once from a relative ".ogg" path when the class is first initialized. Every constant passes
 * through the same private factory, which drops the label string and hands only the path to
 * ResourceLocation.of. The class keeps no mutable state and needs no call order, since its values
 * exist as soon as any constant is first read.
 */
package ru.oblavan.enginex.util.sound;

import dev.welsario.clientapi.resource.ResourceLocation;

/**
 * Acts purely as a holder of static constants: it has no instance fields and no instance methods,
 * so code reads the fields directly, for example Sound.RANDOM_CLICK, and never needs an object of
 * this type.
 */
public class Sound {
    /**
     * All constants belong to one comma-separated declaration that ends with the semicolon after
     * RANDOM_CLICK, so a new entry must be inserted before that semicolon with a comma after the
     * entry before it. Java runs these initializers in textual order during class initialization,
     * but no entry reads another, so the order of the list has no effect on the values. Each first
     * argument repeats the path in upper case: "sounds/" and ".ogg" are dropped and slashes become
     * underscores, so "sounds/mob/spider/step2.ogg" becomes MOB_SPIDER_STEP2. Because the factory
     * ignores that string, a typo in it changes nothing at run time. Only the second argument
     * decides which resource a constant points to.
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
            MOB_RABBIT_HOP3 = makeSound("MOB_RABBIT_HOP3", "sounds/mob/rabbit/hop3.ogg"),
            MOB_CREEPER_SAY1 = makeSound("MOB_CREEPER_SAY1", "sounds/mob/creeper/say1.ogg"),
            MOB_HORSE_DONKEY_HIT3 = makeSound("MOB_HORSE_DONKEY_HIT3", "sounds/mob/horse/donkey/hit3.ogg"),
            ENTITY_SHULKER_AMBIENT5 = makeSound("ENTITY_SHULKER_AMBIENT5", "sounds/entity/shulker/ambient5.ogg"),
            MOB_ENDERMEN_IDLE4 = makeSound("MOB_ENDERMEN_IDLE4", "sounds/mob/endermen/idle4.ogg"),
            MUSIC_GAME_CALM3 = makeSound("MUSIC_GAME_CALM3", "sounds/music/game/calm3.ogg"),
            MOB_STRAY_HURT4 = makeSound("MOB_STRAY_HURT4", "sounds/mob/stray/hurt4.ogg"),
            MOB_COW_STEP3 = makeSound("MOB_COW_STEP3", "sounds/mob/cow/step3.ogg"),
            ITEM_ARMOR_EQUIP_DIAMOND2 = makeSound("ITEM_ARMOR_EQUIP_DIAMOND2", "sounds/item/armor/equip_diamond2.ogg"),
            MOB_ZOMBIE_HURT2 = makeSound("MOB_ZOMBIE_HURT2", "sounds/mob/zombie/hurt2.ogg"),
            MOB_PARROT_FLY5 = makeSound("MOB_PARROT_FLY5", "sounds/mob/parrot/fly5.ogg"),
            AMBIENT_CAVE_CAVE16 = makeSound("AMBIENT_CAVE_CAVE16", "sounds/ambient/cave/cave16.ogg"),
            MOB_GUARDIAN_LAND_IDLE1 = makeSound("MOB_GUARDIAN_LAND_IDLE1", "sounds/mob/guardian/land_idle1.ogg"),
            MOB_SHEEP_SHEAR = makeSound("MOB_SHEEP_SHEAR", "sounds/mob/sheep/shear.ogg"),
            MOB_ENDERMEN_IDLE2 = makeSound("MOB_ENDERMEN_IDLE2", "sounds/mob/endermen/idle2.ogg"),
            BLOCK_END_PORTAL_EYEPLACE2 = makeSound("BLOCK_END_PORTAL_EYEPLACE2", "sounds/block/end_portal/eyeplace2.ogg"),
            MOB_SILVERFISH_SAY4 = makeSound("MOB_SILVERFISH_SAY4", "sounds/mob/silverfish/say4.ogg"),
            MOB_LLAMA_HURT2 = makeSound("MOB_LLAMA_HURT2", "sounds/mob/llama/hurt2.ogg"),
            ENTITY_SHULKER_SHOOT1 = makeSound("ENTITY_SHULKER_SHOOT1", "sounds/entity/shulker/shoot1.ogg"),
            ITEM_SHIELD_BLOCK2 = makeSound("ITEM_SHIELD_BLOCK2", "sounds/item/shield/block2.ogg"),
            MOB_HORSE_WOOD6 = makeSound("MOB_HORSE_WOOD6", "sounds/mob/horse/wood6.ogg"),
            MOB_WITHER_SKELETON_HURT2 = makeSound("MOB_WITHER_SKELETON_HURT2", "sounds/mob/wither_skeleton/hurt2.ogg"),
            MOB_RABBIT_HOP1 = makeSound("MOB_RABBIT_HOP1", "sounds/mob/rabbit/hop1.ogg"),
            MOB_GHAST_CHARGE = makeSound("MOB_GHAST_CHARGE", "sounds/mob/ghast/charge.ogg"),
            BLOCK_CHORUS_FLOWER_GROW1 = makeSound("BLOCK_CHORUS_FLOWER_GROW1", "sounds/block/chorus_flower/grow1.ogg"),
            ITEM_TOTEM_USE_TOTEM = makeSound("ITEM_TOTEM_USE_TOTEM", "sounds/item/totem/use_totem.ogg"),
            MOB_WOLF_HURT3 = makeSound("MOB_WOLF_HURT3", "sounds/mob/wolf/hurt3.ogg"),
            MOB_GHAST_MOAN3 = makeSound("MOB_GHAST_MOAN3", "sounds/mob/ghast/moan3.ogg"),
            MOB_GUARDIAN_FLOP3 = makeSound("MOB_GUARDIAN_FLOP3", "sounds/mob/guardian/flop3.ogg"),
            BLOCK_ENCHANTMENT_TABLE_ENCHANT1 = makeSound("BLOCK_ENCHANTMENT_TABLE_ENCHANT1", "sounds/block/enchantment_table/enchant1.ogg"),
            BLOCK_FURNACE_FIRE_CRACKLE1 = makeSound("BLOCK_FURNACE_FIRE_CRACKLE1", "sounds/block/furnace/fire_crackle1.ogg"),
            MOB_HORSE_SKELETON_HIT2 = makeSound("MOB_HORSE_SKELETON_HIT2", "sounds/mob/horse/skeleton/hit2.ogg"),
            MOB_ZOMBIE_VILLAGER_SAY1 = makeSound("MOB_ZOMBIE_VILLAGER_SAY1", "sounds/mob/zombie_villager/say1.ogg"),
            MOB_HORSE_SOFT4 = makeSound("MOB_HORSE_SOFT4", "sounds/mob/horse/soft4.ogg"),
            MOB_LLAMA_EAT1 = makeSound("MOB_LLAMA_EAT1", "sounds/mob/llama/eat1.ogg"),
            MOB_EVOCATION_ILLAGER_CAST2 = makeSound("MOB_EVOCATION_ILLAGER_CAST2", "sounds/mob/evocation_illager/cast2.ogg"),
            ITEM_ARMOR_EQUIP_LEATHER1 = makeSound("ITEM_ARMOR_EQUIP_LEATHER1", "sounds/item/armor/equip_leather1.ogg"),
            MOB_GUARDIAN_ELDER_IDLE2 = makeSound("MOB_GUARDIAN_ELDER_IDLE2", "sounds/mob/guardian/elder_idle2.ogg"),
            MOB_SHEEP_STEP4 = makeSound("MOB_SHEEP_STEP4", "sounds/mob/sheep/step4.ogg"),
            ENTITY_PLAYER_HURT_DROWN2 = makeSound("ENTITY_PLAYER_HURT_DROWN2", "sounds/entity/player/hurt/drown2.ogg"),
            MOB_IRONGOLEM_WALK3 = makeSound("MOB_IRONGOLEM_WALK3", "sounds/mob/irongolem/walk3.ogg"),
            MOB_VEX_IDLE3 = makeSound("MOB_VEX_IDLE3", "sounds/mob/vex/idle3.ogg"),
            STEP_LADDER3 = makeSound("STEP_LADDER3", "sounds/step/ladder3.ogg"),
            ITEM_ARMOR_EQUIP_GENERIC3 = makeSound("ITEM_ARMOR_EQUIP_GENERIC3", "sounds/item/armor/equip_generic3.ogg"),
            ENTITY_ITEMFRAME_ADD_ITEM1 = makeSound("ENTITY_ITEMFRAME_ADD_ITEM1", "sounds/entity/itemframe/add_item1.ogg"),
            ENTITY_PLAYER_ATTACK_SWEEP5 = makeSound("ENTITY_PLAYER_ATTACK_SWEEP5", "sounds/entity/player/attack/sweep5.ogg"),
            MOB_HUSK_STEP2 = makeSound("MOB_HUSK_STEP2", "sounds/mob/husk/step2.ogg"),
            MOB_STRAY_HURT1 = makeSound("MOB_STRAY_HURT1", "sounds/mob/stray/hurt1.ogg"),
            ENTITY_SHULKER_BULLET_HIT4 = makeSound("ENTITY_SHULKER_BULLET_HIT4", "sounds/entity/shulker_bullet/hit4.ogg"),
            ITEM_ARMOR_EQUIP_IRON5 = makeSound("ITEM_ARMOR_EQUIP_IRON5", "sounds/item/armor/equip_iron5.ogg"),
            MOB_ENDERDRAGON_HIT2 = makeSound("MOB_ENDERDRAGON_HIT2", "sounds/mob/enderdragon/hit2.ogg"),
            MOB_BAT_IDLE3 = makeSound("MOB_BAT_IDLE3", "sounds/mob/bat/idle3.ogg"),
            ENTITY_SHULKER_HURT_CLOSED4 = makeSound("ENTITY_SHULKER_HURT_CLOSED4", "sounds/entity/shulker/hurt_closed4.ogg"),
            DIG_GRASS3 = makeSound("DIG_GRASS3", "sounds/dig/grass3.ogg"),
            ENTITY_SHULKER_AMBIENT4 = makeSound("ENTITY_SHULKER_AMBIENT4", "sounds/entity/shulker/ambient4.ogg"),
            ITEM_HOE_TILL3 = makeSound("ITEM_HOE_TILL3", "sounds/item/hoe/till3.ogg"),
            ENTITY_ARMORSTAND_BREAK2 = makeSound("ENTITY_ARMORSTAND_BREAK2", "sounds/entity/armorstand/break2.ogg"),
            MOB_WITHER_SKELETON_IDLE2 = makeSound("MOB_WITHER_SKELETON_IDLE2", "sounds/mob/wither_skeleton/idle2.ogg"),
            RANDOM_EXPLODE2 = makeSound("RANDOM_EXPLODE2", "sounds/random/explode2.ogg"),
            MOB_GHAST_MOAN2 = makeSound("MOB_GHAST_MOAN2", "sounds/mob/ghast/moan2.ogg"),
            MOB_PARROT_FLY4 = makeSound("MOB_PARROT_FLY4", "sounds/mob/parrot/fly4.ogg"),
            MOB_GUARDIAN_ATTACK_LOOP = makeSound("MOB_GUARDIAN_ATTACK_LOOP", "sounds/mob/guardian/attack_loop.ogg"),
            MOB_EVOCATION_ILLAGER_HURT1 = makeSound("MOB_EVOCATION_ILLAGER_HURT1", "sounds/mob/evocation_illager/hurt1.ogg"),
            MOB_STRAY_HURT3 = makeSound("MOB_STRAY_HURT3", "sounds/mob/stray/hurt3.ogg"),
            MUSIC_GAME_CALM2 = makeSound("MUSIC_GAME_CALM2", "sounds/music/game/calm2.ogg"),
            MOB_ENDERDRAGON_HIT4 = makeSound("MOB_ENDERDRAGON_HIT4", "sounds/mob/enderdragon/hit4.ogg"),
            BLOCK_END_PORTAL_EYEPLACE1 = makeSound("BLOCK_END_PORTAL_EYEPLACE1", "sounds/block/end_portal/eyeplace1.ogg"),
            MOB_HUSK_STEP3 = makeSound("MOB_HUSK_STEP3", "sounds/mob/husk/step3.ogg"),
            MOB_WITHER_SKELETON_HURT3 = makeSound("MOB_WITHER_SKELETON_HURT3", "sounds/mob/wither_skeleton/hurt3.ogg"),
            BLOCK_CHORUS_FLOWER_GROW2 = makeSound("BLOCK_CHORUS_FLOWER_GROW2", "sounds/block/chorus_flower/grow2.ogg"),
            DIG_STONE4 = makeSound("DIG_STONE4", "sounds/dig/stone4.ogg"),
            ENTITY_SHULKER_HURT_CLOSED5 = makeSound("ENTITY_SHULKER_HURT_CLOSED5", "sounds/entity/shulker/hurt_closed5.ogg"),
            MOB_COW_STEP4 = makeSound("MOB_COW_STEP4", "sounds/mob/cow/step4.ogg"),
            MOB_ZOMBIE_HURT1 = makeSound("MOB_ZOMBIE_HURT1", "sounds/mob/zombie/hurt1.ogg"),
            MOB_GUARDIAN_FLOP2 = makeSound("MOB_GUARDIAN_FLOP2", "sounds/mob/guardian/flop2.ogg"),
            MOB_EVOCATION_ILLAGER_DEATH2 = makeSound("MOB_EVOCATION_ILLAGER_DEATH2", "sounds/mob/evocation_illager/death2.ogg"),
            MOB_SHEEP_STEP3 = makeSound("MOB_SHEEP_STEP3", "sounds/mob/sheep/step3.ogg"),
            FIREWORKS_BLAST_FAR1 = makeSound("FIREWORKS_BLAST_FAR1", "sounds/fireworks/blast_far1.ogg"),
            MOB_ENDERMEN_IDLE1 = makeSound("MOB_ENDERMEN_IDLE1", "sounds/mob/endermen/idle1.ogg"),
            AMBIENT_CAVE_CAVE15 = makeSound("AMBIENT_CAVE_CAVE15", "sounds/ambient/cave/cave15.ogg"),
            MOB_HORSE_HIT4 = makeSound("MOB_HORSE_HIT4", "sounds/mob/horse/hit4.ogg"),
            MOB_ZOMBIE_METAL1 = makeSound("MOB_ZOMBIE_METAL1", "sounds/mob/zombie/metal1.ogg"),
            MOB_VINDICATION_ILLAGER_IDLE1 = makeSound("MOB_VINDICATION_ILLAGER_IDLE1", "sounds/mob/vindication_illager/idle1.ogg"),
            ENTITY_PLAYER_HURT_DROWN4 = makeSound("ENTITY_PLAYER_HURT_DROWN4", "sounds/entity/player/hurt/drown4.ogg"),
            MOB_LLAMA_HURT1 = makeSound("MOB_LLAMA_HURT1", "sounds/mob/llama/hurt1.ogg"),
            ITEM_SHIELD_BLOCK1 = makeSound("ITEM_SHIELD_BLOCK1", "sounds/item/shield/block1.ogg"),
            ITEM_ARMOR_EQUIP_DIAMOND3 = makeSound("ITEM_ARMOR_EQUIP_DIAMOND3", "sounds/item/armor/equip_diamond3.ogg"),
            ENTITY_PLAYER_HURT_DROWN3 = makeSound("ENTITY_PLAYER_HURT_DROWN3", "sounds/entity/player/hurt/drown3.ogg"),
            MOB_SKELETON_HURT1 = makeSound("MOB_SKELETON_HURT1", "sounds/mob/skeleton/hurt1.ogg"),
            MOB_VINDICATION_ILLAGER_IDLE2 = makeSound("MOB_VINDICATION_ILLAGER_IDLE2", "sounds/mob/vindication_illager/idle2.ogg"),
            MOB_ZOMBIE_VILLAGER_SAY2 = makeSound("MOB_ZOMBIE_VILLAGER_SAY2", "sounds/mob/zombie_villager/say2.ogg"),
            MOB_ILLUSION_ILLAGER_DEATH1 = makeSound("MOB_ILLUSION_ILLAGER_DEATH1", "sounds/mob/illusion_illager/death1.ogg"),
            RECORDS_CAT = makeSound("RECORDS_CAT", "sounds/records/cat.ogg"),
            DIG_GRAVEL4 = makeSound("DIG_GRAVEL4", "sounds/dig/gravel4.ogg"),
            STEP_LADDER4 = makeSound("STEP_LADDER4", "sounds/step/ladder4.ogg"),
            ITEM_ARMOR_EQUIP_GENERIC2 = makeSound("ITEM_ARMOR_EQUIP_GENERIC2", "sounds/item/armor/equip_generic2.ogg"),
            MOB_WITHER_SKELETON_IDLE1 = makeSound("MOB_WITHER_SKELETON_IDLE1", "sounds/mob/wither_skeleton/idle1.ogg"),
            DIG_GRASS2 = makeSound("DIG_GRASS2", "sounds/dig/grass2.ogg"),
            MOB_VEX_IDLE2 = makeSound("MOB_VEX_IDLE2", "sounds/mob/vex/idle2.ogg"),
            BLOCK_ENCHANTMENT_TABLE_ENCHANT2 = makeSound("BLOCK_ENCHANTMENT_TABLE_ENCHANT2", "sounds/block/enchantment_table/enchant2.ogg"),
            MOB_HORSE_SKELETON_HIT1 = makeSound("MOB_HORSE_SKELETON_HIT1", "sounds/mob/horse/skeleton/hit1.ogg"),
            DIG_CLOTH1 = makeSound("DIG_CLOTH1", "sounds/dig/cloth1.ogg"),
            BLOCK_WOODEN_DOOR_OPEN2 = makeSound("BLOCK_WOODEN_DOOR_OPEN2", "sounds/block/wooden_door/open2.ogg"),
            DAMAGE_HIT1 = makeSound("DAMAGE_HIT1", "sounds/damage/hit1.ogg"),
            MOB_HORSE_SOFT5 = makeSound("MOB_HORSE_SOFT5", "sounds/mob/horse/soft5.ogg"),
            BLOCK_FURNACE_FIRE_CRACKLE2 = makeSound("BLOCK_FURNACE_FIRE_CRACKLE2", "sounds/block/furnace/fire_crackle2.ogg"),
            MOB_ZOMBIEPIG_ZPIGHURT1 = makeSound("MOB_ZOMBIEPIG_ZPIGHURT1", "sounds/mob/zombiepig/zpighurt1.ogg"),
            ENTITY_SHULKER_AMBIENT3 = makeSound("ENTITY_SHULKER_AMBIENT3", "sounds/entity/shulker/ambient3.ogg"),
            MOB_GUARDIAN_ELDER_IDLE3 = makeSound("MOB_GUARDIAN_ELDER_IDLE3", "sounds/mob/guardian/elder_idle3.ogg"),
            MOB_IRONGOLEM_WALK4 = makeSound("MOB_IRONGOLEM_WALK4", "sounds/mob/irongolem/walk4.ogg"),
            RANDOM_EXPLODE3 = makeSound("RANDOM_EXPLODE3", "sounds/random/explode3.ogg"),
            ITEM_HOE_TILL4 = makeSound("ITEM_HOE_TILL4", "sounds/item/hoe/till4.ogg"),
            MOB_HORSE_DEATH = makeSound("MOB_HORSE_DEATH", "sounds/mob/horse/death.ogg"),
            ENTITY_PLAYER_ATTACK_SWEEP6 = makeSound("ENTITY_PLAYER_ATTACK_SWEEP6", "sounds/entity/player/attack/sweep6.ogg"),
            MOB_STRAY_HURT2 = makeSound("MOB_STRAY_HURT2", "sounds/mob/stray/hurt2.ogg"),
            ENTITY_ARMORSTAND_BREAK3 = makeSound("ENTITY_ARMORSTAND_BREAK3", "sounds/entity/armorstand/break3.ogg"),
            ITEM_ARMOR_EQUIP_IRON4 = makeSound("ITEM_ARMOR_EQUIP_IRON4", "sounds/item/armor/equip_iron4.ogg"),
            MOB_ENDERDRAGON_HIT3 = makeSound("MOB_ENDERDRAGON_HIT3", "sounds/mob/enderdragon/hit3.ogg"),
            MOB_BAT_IDLE4 = makeSound("MOB_BAT_IDLE4", "sounds/mob/bat/idle4.ogg"),
            RANDOM_CLICK = makeSound("RANDOM_CLICK", "sounds/random/click.ogg");

    /**
     * The name only documents the constant; the location is the path itself, in the default
     * namespace, the same form SoundUtil builds from a path.
     */
    private static ResourceLocation makeSound(String name, String path) {
        // The location comes straight from the path argument, and the name parameter is never
        // read. For example, makeSound("RANDOM_CLICK", "sounds/random/click.ogg") evaluates to
        // ResourceLocation.of("sounds/random/click.ogg"), exactly as if the label had been any
        // other string. A call is made once per constant, during class initialization, so any
        // failure in ResourceLocation.of surfaces there and not when a constant is later read.
        return ResourceLocation.of(path);
    }
}
