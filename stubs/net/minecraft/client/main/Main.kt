// Stand-in for the game client and the Fabric loader, as a host example: loads the client
// entrypoints named in fabric.mod.json, then takes chat lines from standard input ("/..." runs a
// client command, "aim entity" / "aim none" sets the crosshair target), runs a client tick and
// writes the HUD frame to hud.png after each line, and fires CLIENT_STOPPING on "quit" or at
// the end of input.
package net.minecraft.client.main

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.commands.CommandBuildContext
import net.minecraft.world.phys.HitResult
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.system.exitProcess

object Main {
    private val dispatcher = CommandDispatcher<FabricClientCommandSource>()

    fun start() {
        val meta = JsonParser.parseReader(javaClass.getResourceAsStream("/fabric.mod.json")!!.reader()).asJsonObject
        // Here each client entry must be a plain class-name string, built by its no-argument
        // constructor. Fabric Loader also takes "Class::member" references and objects naming a
        // language adapter.
        for (entry in meta["entrypoints"].asJsonObject["client"].asJsonArray) {
            (Class.forName(entry.asString).getDeclaredConstructor().newInstance() as ClientModInitializer).onInitializeClient()
        }
        ClientCommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, CommandBuildContext()) }
    }

    // Returns what the game would print for the line, if anything.
    fun chat(line: String): String? {
        when {
            line.startsWith("/") -> try {
                dispatcher.execute(line.substring(1), FabricClientCommandSource())
            } catch (e: CommandSyntaxException) {
                return e.message
            }
            line == "aim entity" -> Minecraft.getInstance().hitResult = HitResult(HitResult.Type.ENTITY)
            line == "aim none" -> Minecraft.getInstance().hitResult = null
        }
        return null
    }

    fun tick() = ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(Minecraft.getInstance()) }

    fun renderHud(): BufferedImage {
        // The game draws the HUD every frame over the world; here each call draws it once onto a
        // fresh dark grey 320 by 180 frame.
        val frame = BufferedImage(320, 180, BufferedImage.TYPE_INT_ARGB)
        frame.createGraphics().run {
            color = java.awt.Color.DARK_GRAY
            fillRect(0, 0, 320, 180)
        }
        val graphics = GuiGraphics(frame)
        HudRenderCallback.EVENT.listeners.forEach { it.onHudRender(graphics) }
        return frame
    }

    fun stop() = ClientLifecycleEvents.CLIENT_STOPPING.listeners.forEach { it.onClientStopping(Minecraft.getInstance()) }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("Type /entitycrosshair, aim entity, aim none or quit; the HUD frame is in hud.png")
        while (true) {
            val line = readlnOrNull()?.trim() ?: break
            if (line == "quit") break
            chat(line)?.let(::println)
            tick()
            ImageIO.write(renderHud(), "png", File("hud.png"))
        }
        stop()
        exitProcess(0)
    }
}
