/*
 * Router stand-in, its shell: stands in for the router's busybox shell (ash) as far as the app's
 * commands go (see RouterStandIn). Runs the command lines the app's TelnetService sends over telnet
 * or SSH, and the plug-in's install.sh, over the router's flash (a directory on this machine):
 * ; && || ( ) quoting, $? $0 $1.., comments, and the commands cd pwd echo exit true false test/[
 * rm mkdir chmod cat wget curl tar sh, plus running a file of the flash (a "#!/bin/sh" script, or
 * the plug-in program "#!accplugin").
 */
package standin;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class RouterShell {

    /** Thrown by exit; ends the (sub)shell with its code. */
    public static class Exit extends RuntimeException {
        public final int code;

        Exit(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final RouterStandIn router;
    private final PrintStream out;
    private String cwd;
    private int status;
    private List<String> args;

    public RouterShell(RouterStandIn router, OutputStream out, String cwd) {
        this(router, new PrintStream(out, true, StandardCharsets.UTF_8), cwd, new ArrayList<>());
    }

    private RouterShell(RouterStandIn router, PrintStream out, String cwd, List<String> args) {
        this.router = router;
        this.out = out;
        this.cwd = cwd;
        this.args = args;
    }

    public String cwd() {
        return cwd;
    }

    /** Runs a command line or a script text; returns its exit status. {@link Exit} leaves through it. */
    public int run(String text) {
        Parser parser = new Parser(text);
        List<Object> list = parser.list(false);
        return runList(list);
    }

    // ------------------------------------------------------------------ parsing

    /** A command line as lists of and-or chains: chain = [cmd, op, cmd, op, cmd...]. */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        /** A list of chains up to ')' (inside parentheses) or the end. */
        List<Object> list(boolean inner) {
            List<Object> chains = new ArrayList<>();
            while (true) {
                skipBlanks(true);
                if (i >= s.length()) {
                    if (inner) {
                        throw new IllegalArgumentException("syntax error: missing )");
                    }
                    return chains;
                }
                if (s.charAt(i) == ')') {
                    if (!inner) {
                        throw new IllegalArgumentException("syntax error: unexpected )");
                    }
                    i++;
                    return chains;
                }
                List<Object> chain = new ArrayList<>();
                chain.add(command());
                while (true) {
                    skipBlanks(false);
                    if (s.startsWith("&&", i) || s.startsWith("||", i)) {
                        chain.add(s.substring(i, i + 2));
                        i += 2;
                        skipBlanks(true);
                        chain.add(command());
                    } else {
                        break;
                    }
                }
                chains.add(chain);
                skipBlanks(false);
                if (i < s.length() && (s.charAt(i) == ';' || s.charAt(i) == '\n')) {
                    i++;
                }
            }
        }

        /** A subshell (a list in parentheses) or a simple command (its raw words). */
        private Object command() {
            skipBlanks(false);
            if (i < s.length() && s.charAt(i) == '(') {
                i++;
                return new Subshell(list(true));
            }
            List<String> words = new ArrayList<>();
            while (true) {
                skipBlanks(false);
                if (i >= s.length()) {
                    break;
                }
                char c = s.charAt(i);
                if (c == ';' || c == '\n' || c == ')' || c == '(' || s.startsWith("&&", i) || s.startsWith("||", i)) {
                    break;
                }
                words.add(word());
            }
            if (words.isEmpty()) {
                throw new IllegalArgumentException("syntax error near " + (i < s.length() ? "'" + s.charAt(i) + "'" : "end"));
            }
            return words;
        }

        /** One raw word, its quotes kept (expanded when run, so $? is the status then). */
        private String word() {
            int start = i;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == '\'') {
                    int end = s.indexOf('\'', i + 1);
                    if (end < 0) {
                        throw new IllegalArgumentException("syntax error: unterminated quoted string");
                    }
                    i = end + 1;
                } else if (c == '"') {
                    int j = i + 1;
                    while (j < s.length() && s.charAt(j) != '"') {
                        j += s.charAt(j) == '\\' ? 2 : 1;
                    }
                    if (j >= s.length()) {
                        throw new IllegalArgumentException("syntax error: unterminated quoted string");
                    }
                    i = j + 1;
                } else if (c == '\\' && i + 1 < s.length()) {
                    i += 2;
                } else if (c == ' ' || c == '\t' || c == '\r' || c == ';' || c == '\n' || c == '(' || c == ')'
                        || (c == '&' && s.startsWith("&&", i)) || (c == '|' && s.startsWith("||", i))) {
                    break;
                } else {
                    i++;
                }
            }
            return s.substring(start, i);
        }

        /** Skips blanks and comments; newlines too when {@code newlines}. */
        private void skipBlanks(boolean newlines) {
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == ' ' || c == '\t' || c == '\r' || (newlines && (c == '\n' || c == ';'))) {
                    i++;
                } else if (c == '#') {
                    while (i < s.length() && s.charAt(i) != '\n') {
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
    }

    private static final class Subshell {
        final List<Object> list;

        Subshell(List<Object> list) {
            this.list = list;
        }
    }

    // ------------------------------------------------------------------ running

    @SuppressWarnings("unchecked")
    private int runList(List<Object> chains) {
        for (Object chain : chains) {
            List<Object> parts = (List<Object>) chain;
            int code = runCommand(parts.get(0));
            for (int k = 1; k < parts.size(); k += 2) {
                String op = (String) parts.get(k);
                if ("&&".equals(op) == (code == 0)) {
                    code = runCommand(parts.get(k + 1));
                }
            }
            status = code;
        }
        return status;
    }

    @SuppressWarnings("unchecked")
    private int runCommand(Object command) {
        int code;
        if (command instanceof Subshell) {
            RouterShell sub = new RouterShell(router, out, cwd, args);
            sub.status = status;
            try {
                code = sub.runList(((Subshell) command).list);
            } catch (Exit e) {
                code = e.code;
            }
        } else {
            List<String> words = new ArrayList<>();
            for (String raw : (List<String>) command) {
                words.add(expand(raw));
            }
            try {
                code = simple(words);
            } catch (Exit e) {
                throw e;
            } catch (Exception e) {
                out.println(words.get(0) + ": " + e.getMessage());
                code = 1;
            }
        }
        status = code;
        return code;
    }

    /** Removes quotes and expands $?, $0..$9 (not inside single quotes). */
    private String expand(String raw) {
        StringBuilder sb = new StringBuilder();
        int k = 0;
        while (k < raw.length()) {
            char c = raw.charAt(k);
            if (c == '\'') {
                int end = raw.indexOf('\'', k + 1);
                sb.append(raw, k + 1, end);
                k = end + 1;
            } else if (c == '"') {
                k++;
                while (raw.charAt(k) != '"') {
                    if (raw.charAt(k) == '\\' && "\"\\$".indexOf(raw.charAt(k + 1)) >= 0) {
                        sb.append(raw.charAt(k + 1));
                        k += 2;
                    } else if (raw.charAt(k) == '$') {
                        k = dollar(raw, k, sb);
                    } else {
                        sb.append(raw.charAt(k++));
                    }
                }
                k++;
            } else if (c == '\\' && k + 1 < raw.length()) {
                sb.append(raw.charAt(k + 1));
                k += 2;
            } else if (c == '$') {
                k = dollar(raw, k, sb);
            } else {
                sb.append(c);
                k++;
            }
        }
        return sb.toString();
    }

    private int dollar(String raw, int k, StringBuilder sb) {
        char next = k + 1 < raw.length() ? raw.charAt(k + 1) : ' ';
        if (next == '?') {
            sb.append(status);
            return k + 2;
        }
        if (Character.isDigit(next)) {
            int n = next - '0';
            sb.append(n < args.size() ? args.get(n) : "");
            return k + 2;
        }
        sb.append('$');
        return k + 1;
    }

    private int simple(List<String> w) throws IOException {
        String name = w.get(0);
        List<String> a = w.subList(1, w.size());
        switch (name) {
            case "cd": {
                String dir = a.isEmpty() ? "/root" : path(a.get(0));
                if (!file(dir).isDirectory()) {
                    out.println("sh: cd: can't cd to " + a.get(0));
                    return 2;
                }
                cwd = dir;
                return 0;
            }
            case "pwd":
                out.println(cwd);
                return 0;
            case "echo":
                out.println(String.join(" ", a));
                return 0;
            case "exit":
                throw new Exit(a.isEmpty() ? status : Integer.parseInt(a.get(0)));
            case "true":
                return 0;
            case "false":
                return 1;
            case "[":
                if (a.isEmpty() || !"]".equals(a.get(a.size() - 1))) {
                    out.println("[: missing ]");
                    return 2;
                }
                return test(a.subList(0, a.size() - 1));
            case "test":
                return test(a);
            case "rm":
                return rm(a);
            case "mkdir":
                return mkdir(a);
            case "chmod":
                return chmod(a);
            case "cat":
                for (String f : a) {
                    File file = file(path(f));
                    if (!file.isFile()) {
                        out.println("cat: can't open '" + f + "': No such file or directory");
                        return 1;
                    }
                    out.print(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
                out.flush();
                return 0;
            case "wget":
                return fetch("wget", a, "-O");
            case "curl":
                return fetch("curl", a, "-o");
            case "tar":
                return tar(a);
            case "sh":
                if (a.isEmpty()) {
                    return 0;
                }
                return script(path(a.get(0)), a);
            default:
                if (name.contains("/")) {
                    return program(path(name), w);
                }
                out.println("sh: " + name + ": not found");
                return 127;
        }
    }

    private int test(List<String> a) {
        boolean result;
        if (a.size() == 2 && a.get(0).startsWith("-")) {
            String op = a.get(0);
            String arg = a.get(1);
            File f = "-n".equals(op) || "-z".equals(op) ? null : file(path(arg));
            switch (op) {
                case "-s": result = f.isFile() && f.length() > 0; break;
                case "-f": result = f.isFile(); break;
                case "-d": result = f.isDirectory(); break;
                case "-e": result = f.exists(); break;
                case "-x": result = f.exists() && f.canExecute(); break;
                case "-n": result = !arg.isEmpty(); break;
                case "-z": result = arg.isEmpty(); break;
                default:
                    out.println("test: " + op + ": unknown operand");
                    return 2;
            }
        } else if (a.size() == 3 && ("=".equals(a.get(1)) || "!=".equals(a.get(1)))) {
            result = a.get(0).equals(a.get(2)) == "=".equals(a.get(1));
        } else if (a.size() == 1) {
            result = !a.get(0).isEmpty();
        } else {
            out.println("test: syntax error");
            return 2;
        }
        return result ? 0 : 1;
    }

    private int rm(List<String> a) {
        boolean recursive = false;
        boolean force = false;
        int code = 0;
        for (String arg : a) {
            if (arg.startsWith("-")) {
                recursive |= arg.contains("r") || arg.contains("R");
                force |= arg.contains("f");
                continue;
            }
            File f = file(path(arg));
            if (!f.exists()) {
                if (!force) {
                    out.println("rm: can't remove '" + arg + "': No such file or directory");
                    code = 1;
                }
            } else if (f.isDirectory() && !recursive) {
                out.println("rm: '" + arg + "' is a directory");
                code = 1;
            } else {
                delete(f);
            }
        }
        return code;
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    private int mkdir(List<String> a) {
        boolean parents = a.contains("-p");
        for (String arg : a) {
            if (arg.startsWith("-")) {
                continue;
            }
            File f = file(path(arg));
            if (f.isDirectory() && parents) {
                continue;
            }
            if (!(parents ? f.mkdirs() : f.mkdir())) {
                out.println("mkdir: can't create directory '" + arg + "'");
                return 1;
            }
        }
        return 0;
    }

    private int chmod(List<String> a) {
        boolean recursive = false;
        String mode = null;
        int code = 0;
        for (String arg : a) {
            if ("-R".equals(arg)) {
                recursive = true;
            } else if (mode == null) {
                mode = arg;
            } else {
                File f = file(path(arg));
                if (!f.exists()) {
                    out.println("chmod: " + arg + ": No such file or directory");
                    code = 1;
                } else {
                    setMode(f, mode, recursive);
                }
            }
        }
        return code;
    }

    private static void setMode(File f, String mode, boolean recursive) {
        // Only the owner's execute bit matters to the router: whether a file may be run.
        boolean exec = mode.contains("+x") || (mode.matches("[0-7]{3,4}")
                && ((mode.charAt(mode.length() - 3) - '0') & 1) != 0);
        if (!f.isDirectory()) {
            f.setExecutable(exec, false);
        }
        File[] children = recursive ? f.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                setMode(child, mode, true);
            }
        }
    }

    /** wget -q -O file url / curl -s -k -o file url: downloads url into the flash. */
    private int fetch(String tool, List<String> a, String outFlag) {
        String target = null;
        String url = null;
        for (int k = 0; k < a.size(); k++) {
            String arg = a.get(k);
            if (outFlag.equals(arg) && k + 1 < a.size()) {
                target = a.get(++k);
            } else if (!arg.startsWith("-")) {
                url = arg;
            }
        }
        if (url == null) {
            out.println(tool + ": no URL");
            return 1;
        }
        File f = file(path(target != null ? target : url.substring(url.lastIndexOf('/') + 1)));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != 200) {
                out.println(tool + ": server returned error: HTTP/1.1 " + code);
                return tool.equals("wget") ? 8 : 22;
            }
            try (InputStream in = connection.getInputStream(); OutputStream o = new FileOutputStream(f)) {
                in.transferTo(o);
            }
            router.log("downloaded " + url + " to " + path(f));
            return 0;
        } catch (IOException e) {
            out.println(tool + ": " + e.getMessage());
            return tool.equals("wget") ? 4 : 7;
        }
    }

    /** tar -xzf file [-C dir]: unpacks a gzip'd tarball into the flash. */
    private int tar(List<String> a) {
        String archive = null;
        String dir = cwd;
        boolean extract = false;
        for (int k = 0; k < a.size(); k++) {
            String arg = a.get(k);
            if ("-C".equals(arg) && k + 1 < a.size()) {
                dir = path(a.get(++k));
            } else if (archive == null && arg.replace("-", "").matches("[xzvf]+")) {
                extract = arg.contains("x");
                if (arg.endsWith("f") && k + 1 < a.size()) {
                    archive = a.get(++k);
                }
            }
        }
        if (!extract || archive == null) {
            out.println("tar: only -xzf is supported");
            return 1;
        }
        File root = file(dir);
        if (!root.isDirectory()) {
            out.println("tar: can't change directory to '" + dir + "'");
            return 1;
        }
        try (TarInputStream in = new TarInputStream(new GZIPInputStream(Files.newInputStream(file(path(archive)).toPath())))) {
            TarEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = file(path(dir + "/" + entry.getName()));
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    in.transferTo(o);
                }
            }
            return 0;
        } catch (IOException e) {
            out.println("tar: " + (e.getMessage() == null ? "invalid tar magic" : e.getMessage()));
            return 1;
        }
    }

    /** sh file args: runs a script of the flash with $0 = file. */
    private int script(String file, List<String> argv) throws IOException {
        File f = file(file);
        if (!f.isFile()) {
            out.println("sh: can't open '" + file + "': No such file or directory");
            return 2;
        }
        RouterShell sub = new RouterShell(router, out, cwd, new ArrayList<>(argv));
        try {
            return sub.run(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exit e) {
            return e.code;
        }
    }

    /** Runs a file of the flash: a shell script, or the plug-in program. */
    private int program(String file, List<String> argv) throws IOException {
        File f = file(file);
        if (!f.isFile()) {
            out.println("sh: " + file + ": not found");
            return 127;
        }
        if (!f.canExecute()) {
            out.println("sh: " + file + ": Permission denied");
            return 126;
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        if (text.startsWith("#!accplugin")) {
            List<String> rest = argv.subList(1, argv.size());
            return router.pluginProgram(file, text, rest, out);
        }
        if (text.startsWith("#!/bin/sh")) {
            return script(file, argv);
        }
        out.println("sh: " + file + ": cannot execute binary file");
        return 126;
    }

    // ------------------------------------------------------------------ the flash

    /** An absolute, normalised router path for {@code p} (relative to the working directory). */
    String path(String p) {
        String joined = p.startsWith("/") ? p : cwd + "/" + p;
        List<String> parts = new ArrayList<>();
        for (String part : joined.split("/")) {
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else {
                parts.add(part);
            }
        }
        return "/" + String.join("/", parts);
    }

    private String path(File f) {
        return "/" + router.flash().toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The file of the flash at router path {@code p} (already absolute and normalised). */
    File file(String p) {
        return p.equals("/") ? router.flash() : new File(router.flash(), p.substring(1));
    }

    /** Output of a command line run on the router, for the stand-in's own jobs. */
    static String capture(RouterStandIn router, String line, int[] code) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        RouterShell shell = new RouterShell(router, buffer, "/root");
        try {
            code[0] = shell.run(line);
        } catch (Exit e) {
            code[0] = e.code;
        } catch (IllegalArgumentException e) {
            code[0] = 2;
            shell.out.println("sh: " + e.getMessage());
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
