// Maven puts no AAR on a class path: unpack each resolved AAR under target/aar/ and add its classes.jar
// (and libs/*.jar) to the project as a system-scoped dependency, then clear the resolved artifacts so that
// Maven resolves again and kotlinc, javac and surefire see them.
import org.apache.maven.model.Dependency

def root = new File(project.build.directory, 'aar')
root.mkdirs()
def aarJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(root, "${a.groupId}_${a.artifactId}_${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        // another version of this AAR, unpacked before, would go on the class path beside it
        root.eachDir { if (it.name.startsWith("${a.groupId}_${a.artifactId}_")) ant.delete(dir: it) }
        ant.unzip(src: a.file, dest: dir, overwrite: true)
    }
    def jars = []
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) jars << classes
    def libs = new File(dir, 'libs')
    if (libs.isDirectory()) libs.eachFileMatch(~/.*\.jar/) { jars << it }
    jars.eachWithIndex { File jar, int i ->
        def d = new Dependency()
        d.groupId = 'aar.' + a.groupId
        d.artifactId = a.artifactId + (i == 0 ? '' : '-lib' + i)
        d.version = a.version
        d.scope = 'system'
        d.systemPath = jar.absolutePath
        project.model.addDependency(d)
        aarJars << jar
    }
}
log.info("AAR jars on the class path: ${aarJars.size()}")
project.dependencyArtifacts = null
project.resolvedArtifacts = null
