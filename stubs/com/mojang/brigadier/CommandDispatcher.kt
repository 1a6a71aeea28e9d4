// Stand-in for Brigadier, the game's command library: literal commands registered on a
// dispatcher and run from a typed line.
package com.mojang.brigadier

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int

    companion object {
        const val SINGLE_SUCCESS = 1
    }
}

class CommandContext<S>(val source: S)

class CommandSyntaxException(message: String) : Exception(message)

class LiteralArgumentBuilder<S>(val literal: String) {
    var command: Command<S>? = null

    fun executes(command: Command<S>) = apply { this.command = command }
}

class CommandDispatcher<S> {
    private val commands = HashMap<String, Command<S>>()

    fun register(builder: LiteralArgumentBuilder<S>) {
        builder.command?.let { commands[builder.literal] = it }
    }

    fun execute(input: String, source: S): Int {
        // Only a whole trimmed literal runs here; Brigadier also parses arguments and child nodes.
        val command = commands[input.trim()] ?: throw CommandSyntaxException("Unknown or incomplete command: $input")
        return command.run(CommandContext(source))
    }
}
