/*
 * Exercises GerenciadorCamadas as a caller would, making each manager an anonymous subclass and
 * registering services either as a fully qualified class name, which is instantiated on every
 * lookup, or as a ready object, which is returned as is. Lookups go by key, by a Class matched
 * through its full name, or across every manager through getServicoGlobal. Created managers land
 * in one shared static list, so each test uses keys and types that no other test registers,
 * keeping global lookups predictable.
 */
package albevio;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.Closeable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Testes do gerenciador de camadas, pelo caminho de um chamador: cada
 * gerenciador é uma subclasse, e cada teste usa nomes só seus, pois a tabela
 * de gerenciadores é global
 */
public class GerenciadorCamadasTest {

    /** Serviço registrado pelo nome da classe */
    public static class Servico {
    }

    /** Serviço cujo construtor falha */
    public static class ServicoComErro {
        /**
         * Throwing here makes instantiation fail only at lookup time, since registration by class
         * name succeeds first.
         */
        public ServicoComErro() {
            throw new IllegalStateException("falha");
        }
    }

    /**
     * Each call yields a distinct manager, and listaTodosOsGerenciadoresCriados expects every one
     * to appear in getGerenciadores().
     */
    private static GerenciadorCamadas novoGerenciador() {
        return new GerenciadorCamadas() {
        };
    }

    @Test
    public void servicoPorNomeDeClasseCriaNovaInstanciaACadaConsulta() throws Exception {
        GerenciadorCamadas g = novoGerenciador();
        g.setServico("porClasse", Servico.class.getName());

        Object primeiro = g.getServico("porClasse");
        assertTrue(primeiro instanceof Servico);
        // A class-name entry is instantiated again on each lookup, so two lookups must give
        // different objects.
        assertNotSame(primeiro, g.getServico("porClasse"));
    }

    @Test
    public void servicoComoObjetoDevolveOMesmoObjetoEONovoRegistroSubstitui() throws Exception {
        GerenciadorCamadas g = novoGerenciador();
        Object antigo = new Object();
        Object novo = new Object();
        g.setServico("porObjeto", antigo);
        assertSame(antigo, g.getServico("porObjeto"));

        g.setServico("porObjeto", novo);
        assertSame(novo, g.getServico("porObjeto"));
    }

    @Test
    public void servicoPorTipoUsaONomeCompletoDaInterfaceOuDaClasse() throws Exception {
        GerenciadorCamadas g = novoGerenciador();
        Runnable r = new Thread();
        g.setServico("java.lang.Runnable", r);
        g.setServico("java.lang.StringBuilder", "java.lang.StringBuilder");

        assertSame(r, g.getServico(Runnable.class));
        assertTrue(g.getServico(StringBuilder.class) instanceof StringBuilder);
    }

    @Test
    public void servicoGlobalProcuraEmTodosOsGerenciadores() throws Exception {
        // This manager lacks the service, so the global search cannot succeed just by stopping at
        // any manager.
        novoGerenciador();
        GerenciadorCamadas comServico = novoGerenciador();
        Callable c = new Callable() {
            public Object call() {
                return null;
            }
        };
        comServico.setServico("java.util.concurrent.Callable", c);

        assertSame(c, GerenciadorCamadas.getServicoGlobal(Callable.class));
        // No test registers Closeable, so null shows that no manager matched.
        assertNull(GerenciadorCamadas.getServicoGlobal(Closeable.class));
    }

    @Test
    public void listaTodosOsGerenciadoresCriados() {
        GerenciadorCamadas a = novoGerenciador();
        GerenciadorCamadas b = novoGerenciador();

        List gerenciadores = Arrays.asList(GerenciadorCamadas.getGerenciadores());
        assertTrue(gerenciadores.contains(a));
        assertTrue(gerenciadores.contains(b));
    }

    @Test
    public void registroDeClasseInexistenteOuSemConstrutorVazioFalha() throws Exception {
        GerenciadorCamadas g = novoGerenciador();
        g.setServico("inexistente", Servico.class.getName());

        // Both failing registrations throw; Integer fails because it has no no-argument
        // constructor, and the earlier "inexistente" entry must survive both.
        assertThrows(ClassNotFoundException.class, () -> g.setServico("inexistente", "albevio.NaoExiste"));
        assertThrows(NoSuchMethodException.class, () -> g.setServico("semConstrutor", "java.lang.Integer"));
        assertTrue(g.getServico("inexistente") instanceof Servico);
    }

    @Test
    public void consultaSemRegistroDaNuloEConstrutorComErroLancaRuntimeException() throws Exception {
        GerenciadorCamadas g = novoGerenciador();
        // An unknown key gives null rather than an exception.
        assertNull(g.getServico("naoRegistrado"));

        g.setServico("comErro", ServicoComErro.class.getName());
        RuntimeException e = assertThrows(RuntimeException.class, () -> g.getServico("comErro"));
        // The constructor's exception is wrapped in a RuntimeException whose message starts with
        // this fixed prefix.
        assertTrue(e.getMessage().startsWith("Erro invocação de construtor "));
    }
}
