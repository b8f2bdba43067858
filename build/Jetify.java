// Build step: rewrites the given old-support AARs so that they name androidx only.
// Run by the pom (maven-antrun-plugin) as a single-file program: java Jetify.java <outDir> <aar>...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> mappings = new HashSet<>();
        for (int i = 1; i < args.length; i++) {
            File in = new File(args[i]);
            mappings.add(new FileMapping(in, new File(args[0], in.getName())));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null).transform2(mappings, true, false);
    }
}
