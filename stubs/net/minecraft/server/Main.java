// Stand-in for the game's start: loads the mod through the stand-in loader, logs one player in as this process's client, then runs each line of standard input as a console command.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = ModLoader.load(Path.of(args.length > 0 ? args[0] : "target/run/config"), true);
        server.login(Level.f_46428_, 0.5D, 64.0D, 0.5D);
        CommandSourceStack console = server.m_129893_();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                server.runCommand(console, line);
            }
        }
        server.stop();
    }
}
